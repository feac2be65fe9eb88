/*
 * ISO steps from 100 to 6400, doubling each time. valueOf needs an exact value and returns ISO_100
 * otherwise, e.g. for 300.
 */
package com.lanlevan.f8sdk.type;

public enum EnumIso {
	
	ISO_100(100),
	ISO_200(200),
	ISO_400(400),
	ISO_800(800),
	ISO_1600(1600),
	ISO_3200(3200),
	ISO_6400(6400);
	
	public int value;
	
	EnumIso(int value) {
		this.value = value;
	}
	
	public static EnumIso valueOf(int value){
		EnumIso[] values = EnumIso.values();
		for(EnumIso v : values){
			if (v.value == value) {
				return v;
			}
		}
		return ISO_100;
	}
}

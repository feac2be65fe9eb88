/*
 * Maps code 0 to AC and 1 to DC, and valueOf returns AC for any code it does not recognise.
 */
package com.lanlevan.f8sdk.type;

public enum EnumPowerSupplyType {
	
	AC(0),//ac供电
	DC(1);//dc供电
	
	public int value;
	
	EnumPowerSupplyType(int value) {
		this.value = value;
	}

    public static EnumPowerSupplyType valueOf(int value){
		EnumPowerSupplyType[] values = EnumPowerSupplyType.values();
		for(EnumPowerSupplyType v: values){
			if (v.value == value) {
				return v;
			}
		}
		return AC;
	}
}

/*
 * Allowed bitrate values 5, 20, 45, 65 and 100. valueOf does an exact match and returns the
 * lowest, BITRATE_5, for anything else, e.g. 50.
 */
package com.lanlevan.f8sdk.type;

public enum EnumBitrate4K {
	
	BITRATE_5(5),
	BITRATE_20(20),
	BITRATE_45(45),
	BITRATE_65(65),
	BITRATE_100(100);
	
	public int value;
	
	EnumBitrate4K(int value) {
		this.value = value;
	}
	
	public static EnumBitrate4K valueOf(int value){
		EnumBitrate4K[] values = EnumBitrate4K.values();
		for(EnumBitrate4K v: values){
			if (v.value == value) {
				return v;
			}
		}
		return BITRATE_5;
	}
}

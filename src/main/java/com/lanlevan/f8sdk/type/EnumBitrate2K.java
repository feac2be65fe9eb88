/*
 * Allowed bitrate values 1, 2, 5, 10 and 20. valueOf returns BITRATE_1 when the value is not
 * exactly one of them, e.g. 3.
 */
package com.lanlevan.f8sdk.type;

public enum EnumBitrate2K {
	
	BITRATE_1(1),
	BITRATE_2(2),
	BITRATE_5(5),
	BITRATE_10(10),
	BITRATE_20(20);

	public int value;

	EnumBitrate2K(int value) {
		this.value = value;
	}
	
	public static EnumBitrate2K valueOf(int value){
		EnumBitrate2K[] values = EnumBitrate2K.values();
		for(EnumBitrate2K v: values){
			if (v.value == value) {
				return v;
			}
		}
		return BITRATE_1;
	}
}

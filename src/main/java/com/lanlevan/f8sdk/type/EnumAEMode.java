/*
 * Maps integer codes 0 and 1 to AUTO and MANUAL, and valueOf falls back to AUTO for any other
 * code.
 */
package com.lanlevan.f8sdk.type;

public enum EnumAEMode {
	
	AUTO(0),
	MANUAL(1);

	public int value;

	EnumAEMode(int value) {
		this.value = value;
	}

	public static EnumAEMode valueOf(int value) {
		for (EnumAEMode v : values()) {
			if (v.value == value) {
				return v;
			}
		}
		return AUTO;
	}
}

/*
 * Maps code 0 to VIDEO and 1 to PICTURE, and valueOf returns VIDEO for any other code.
 */
package com.lanlevan.f8sdk.type;

public enum EnumCameraMode {

	VIDEO(0),
	PICTURE(1);

	public int value;

	EnumCameraMode(int value) {
		this.value = value;
	}

	public static EnumCameraMode valueOf(int value) {
		for (EnumCameraMode v : values()) {
			if (v.value == value) {
				return v;
			}
		}
		return VIDEO;
	}
}

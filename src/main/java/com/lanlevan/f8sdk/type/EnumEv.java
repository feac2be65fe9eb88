/*
 * Exposure value steps from -3 to +3 in thirds, each stored as a float.
 */
package com.lanlevan.f8sdk.type;

public enum EnumEv {

	EV_F_3(-3.0f),
	EV_F_2_67(-2.67f),
	EV_F_2_33(-2.33f),
	EV_F_2(-2.0f),
	EV_F_1_67(-1.67f),
	EV_F_1_33(-1.33f),
	EV_F_1(-1.0f),
	EV_F_0_67(-0.67f),
	EV_F_0_33(-0.33f),
	EV_0(0f),
	EV_Z_0_33(0.33f),
	EV_Z_0_67(0.67f),
	EV_Z_1(1.0f),
	EV_Z_1_33(1.33f),
	EV_Z_1_67(1.67f),
	EV_Z_2(2.0f),
	EV_Z_2_33(2.33f),
	EV_Z_2_67(2.67f),
	EV_Z_3(3.0f);

	public float value;

	EnumEv(float value) {
		this.value = value;
	}

	public static EnumEv valueOf(float value) {
		for (EnumEv v : values()) {
			// Uses exact float equality, so the input must be the very same float: -0.666f matches
			// nothing and yields EV_0. Both 0f and -0f compare equal to EV_0.
			if (v.value == value) {
				return v;
			}
		}
		return EV_0;
	}
}

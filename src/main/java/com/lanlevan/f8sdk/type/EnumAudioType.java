/*
 * Maps the audio type strings "common", "none" and "pano" to constants. valueStringOf returns
 * NORMAL for an unknown string, and also for null, because String.equals(null) is false.
 */
package com.lanlevan.f8sdk.type;

public enum EnumAudioType {

	NORMAL("common"),
	NONE("none"),
	PANP("pano");

	public String value;

	EnumAudioType(String value) {
		this.value = value;
	}

	public static EnumAudioType valueStringOf(String value) {
		for (EnumAudioType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return NORMAL;
	}

}

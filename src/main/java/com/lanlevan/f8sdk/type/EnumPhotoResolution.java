/*
 * Photo resolution choices coded 1 to 3. valueOf returns PHOTO_RESOLUTION_3840x1920 for any other
 * code, including 0.
 */
package com.lanlevan.f8sdk.type;

public enum EnumPhotoResolution {
	
	PHOTO_RESOLUTION_3840x1920(1),
	PHOTO_RESOLUTION_7680x3840(2),
	PHOTO_RESOLUTION_11520x5760(3);
	
	public int value;
	
	EnumPhotoResolution(int value) {
		this.value = value;
	}
	
	public static EnumPhotoResolution valueOf(int value){
		EnumPhotoResolution[]  ent = EnumPhotoResolution.values();
		for(EnumPhotoResolution item : ent){
			if (item.value == value) {
				return item;
			}
		}
		return PHOTO_RESOLUTION_3840x1920;
	}
}

/*
 * Maps code 0 to DIMENSION_2D and 1 to DIMENSION_3D. valueOf returns DIMENSION_2D for any other
 * code, including negative ones.
 */
package com.lanlevan.f8sdk.type;

public enum EnumDimension {
	
	DIMENSION_2D(0),//2D
	DIMENSION_3D(1);//3D
	
	public int value;
	
	EnumDimension(int value) {
		this.value = value;
	}

    public static EnumDimension valueOf(int value){
        for(EnumDimension v: values()){
            if (v.value == value) {
                return v;
            }
        }
        return DIMENSION_2D;
    }
}

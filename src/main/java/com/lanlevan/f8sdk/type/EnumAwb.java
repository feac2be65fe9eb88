/*
 * White balance presets, each tied to a colour temperature value, except AUTO (0) and MANUAL (1).
 * valueOf needs an exact match and otherwise defaults to AWB_AUTO.
 */
package com.lanlevan.f8sdk.type;

public enum EnumAwb {
	
	AWB_AUTO(0),//自动白平衡
	AWB_WHITE(2500),//白炽灯
	AWB_FLUORESCENT(4000),//荧光灯
	AWB_DAYLIGHT(5000),//日光
	AWB_SHADOW(6500),//阴影
	AWB_CLOUDY(7500),//多云
	AWB_MANUAL(1);//手动
	
	public int value;
	
	EnumAwb(int value) {
		this.value = value;
	}
	
	public static EnumAwb valueOf(int value){
		EnumAwb[] values = EnumAwb.values();
		for(EnumAwb v: values){
			if (v.value == value) {
				return v;
			}
		}
		return AWB_AUTO;
	}

	/**
	 * Looks the temperature up in EnumColorTemperature. AWB_AUTO and AWB_MANUAL carry 0 and 1,
	 * which match no temperature there, so both map to COLOR_TEMP_2500, the same result as
	 * AWB_WHITE.
	 */
	public EnumColorTemperature awbToColorTemperature(){
		return EnumColorTemperature.valueOf(this.value);
	}
}

/*
 * Colour temperatures from 2500 to 10000 in steps of 500, with conversion back to the presets in
 * EnumAwb. valueOf needs an exact match and falls back to the lowest, COLOR_TEMP_2500.
 */
package com.lanlevan.f8sdk.type;

public enum EnumColorTemperature {
	
	COLOR_TEMP_2500(2500),
	COLOR_TEMP_3000(3000),
	COLOR_TEMP_3500(3500),
	COLOR_TEMP_4000(4000),
	COLOR_TEMP_4500(4500),
	COLOR_TEMP_5000(5000),
	COLOR_TEMP_5500(5500),
	COLOR_TEMP_6000(6000),
	COLOR_TEMP_6500(6500),
	COLOR_TEMP_7000(7000),
	COLOR_TEMP_7500(7500),
	COLOR_TEMP_8000(8000),
	COLOR_TEMP_8500(8500),
	COLOR_TEMP_9000(9000),
	COLOR_TEMP_9500(9500),
	COLOR_TEMP_10000(10000);
	
	public int value;
	
	EnumColorTemperature(int value) {
		this.value = value;
	}
	
	public static EnumColorTemperature valueOf(int value){
		EnumColorTemperature[] values = EnumColorTemperature.values();
		for(EnumColorTemperature v: values){
			if (v.value == value) {
				return v;
			}
		}
		return COLOR_TEMP_2500;
	}

	/**
	 * Finds the EnumAwb preset with the same temperature. Only 2500, 4000, 5000, 6500 and 7500
	 * have one, so e.g. 3000 returns AWB_MANUAL. A round trip does not restore every preset:
	 * AWB_AUTO becomes COLOR_TEMP_2500 and then AWB_WHITE.
	 */
	public EnumAwb colorTemperatureToWb(){
		EnumAwb[]  enumAwb = EnumAwb.values();
		for (EnumAwb wb: enumAwb){
			if(wb.value == this.value){
				return wb;
			}
		}
		return  EnumAwb.AWB_MANUAL;
	}
}

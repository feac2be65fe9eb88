package com.lanlevan.f8sdk.type;

public enum EnumBattery {
	
	ONLY_BATTERY(0),//仅电池
    ONLY_ADAPTER(1),//仅适配器
    BATTERY_ADAPTER(2);//电池与适配器连接
	
	public int value;

    // last recognized state, returned when the input does not match a known case
    static EnumBattery enumBattery = ONLY_BATTERY;

	EnumBattery(int value) {
		this.value = value;
	}
	
	/**
	 * A value of 0 counts as battery only when capcity > 0. A 0 with no capacity, or any other
	 * code, returns the previous result, which starts as ONLY_BATTERY.
	 */
	public static EnumBattery valueOf(int value, int capcity){

        if (value == 0) {
            if (capcity > 0) {
                enumBattery = ONLY_BATTERY;
                return ONLY_BATTERY;
            }
        }
        if (value == -1){
            enumBattery = ONLY_ADAPTER;
            return ONLY_ADAPTER;
        }
        if (value == 1) {
            enumBattery = BATTERY_ADAPTER;
            return BATTERY_ADAPTER;
        }

        return enumBattery;
	}
}

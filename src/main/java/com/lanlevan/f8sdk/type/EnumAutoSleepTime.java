/*
 * Auto-sleep options encoded 0 to 4, from off up to 15 minutes.
 */
package com.lanlevan.f8sdk.type;

public enum EnumAutoSleepTime {
	
	AUTO_SLEEP_OFF(0),//关闭自动休眠，同云台休眠
	AUTO_SLEEP_TIME_1MIN(1),//1分钟
	AUTO_SLEEP_TIME_3MIN(2),//3分钟
	AUTO_SLEEP_TIME_5MIN(3),//5分钟
	AUTO_SLEEP_TIME_15MIN(4);//15分钟
	
	/**
	 * Holds an index, not a minute count: AUTO_SLEEP_TIME_5MIN carries 3 and AUTO_SLEEP_TIME_15MIN
	 * carries 4.
	 */
	public int value;
	
	EnumAutoSleepTime(int value) {
		this.value = value;
	}
	
	public static EnumAutoSleepTime valueOf(int value){
		EnumAutoSleepTime[]  autoSleepTime = EnumAutoSleepTime.values();
		// Fallback when no code matches, so an unknown value such as 9 gives AUTO_SLEEP_TIME_1MIN
		// rather than AUTO_SLEEP_OFF.
		EnumAutoSleepTime ent = AUTO_SLEEP_TIME_1MIN;
		for(EnumAutoSleepTime item : autoSleepTime){
			if (item.value == value) {
				ent = item;
				break;
			}
		}
		return ent;
	}
}

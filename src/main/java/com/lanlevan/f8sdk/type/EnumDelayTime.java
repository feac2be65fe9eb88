/*
 * Delay options of 0, 3, 10 and 30 seconds, convertible between the seconds value and the position
 * in declaration order.
 */
package com.lanlevan.f8sdk.type;

public enum EnumDelayTime {
	
	DELAY_CLOSE(0),//关闭
	DELAY_3S(3),//3秒的延迟
	DELAY_10S(10),//10秒的延迟
	DELAY_30S(30);//30秒的延迟
	
	public int value;
	
	EnumDelayTime(int value) {
		this.value = value;
	}
	
	public static EnumDelayTime valueOf(int value){
		EnumDelayTime[] vs = EnumDelayTime.values();
		for(EnumDelayTime v: vs){
			if (v.value == value) {
				return v;
			}
		}
		return DELAY_CLOSE;
	}

	public int index(){
		return indexOfValue(this.value);
	}

	/**
	 * Returns the position of the constant with this seconds value, e.g. 10 gives 2. An unknown
	 * value gives 0, the position of DELAY_CLOSE.
	 */
	public static int indexOfValue(int value){
		EnumDelayTime[] vs = EnumDelayTime.values();
		for (int i=0;i<vs.length;i++) {
			if (vs[i].value == value) {
				return i;
			}
		}
		return 0;
	}
}

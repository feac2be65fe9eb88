/*
 * Maps codes 0, 1 and 2 to inserted, not inserted and unknown. valueOf returns INSERT_STATE_IN,
 * not INSERT_STATE_UNKNOWN, for any other code.
 */
package com.lanlevan.f8sdk.type;

public enum EnumInsertState {
	
	INSERT_STATE_IN(0),//插入
	INSERT_STATE_OUT(1),//未插入
	INSERT_STATE_UNKNOWN(2);//未知状态
	
	public int value;
	
	EnumInsertState(int value) {
		this.value = value;
	}
	
	public static EnumInsertState valueOf(int value){
		EnumInsertState[]  vs = EnumInsertState.values();
		for(EnumInsertState v : vs){
			if (v.value == value) {
				return v;
			}
		}
		return INSERT_STATE_IN;
	}
}

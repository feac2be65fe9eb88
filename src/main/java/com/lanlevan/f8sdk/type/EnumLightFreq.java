/*
 * Light frequency choices of 50 and 60 Hz. lightFreqOf returns FREQ_50HZ for any other number,
 * such as 0.
 */
package com.lanlevan.f8sdk.type;

public enum EnumLightFreq {
	
	FREQ_50HZ(50),
	FREQ_60HZ(60);
	
	public int value;
	
	EnumLightFreq(int value) {
		this.value = value;
	}

    public static EnumLightFreq lightFreqOf(int value){
        EnumLightFreq[] values = EnumLightFreq.values();
        for(EnumLightFreq v: values){
            if (v.value == value) {
                return v;
            }
        }
        return FREQ_50HZ;
    }
}

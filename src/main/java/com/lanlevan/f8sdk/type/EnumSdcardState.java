/*
 * Card states parsed from status strings; both a prefixed and a short form are accepted for
 * uninserted and full.
 */
package com.lanlevan.f8sdk.type;

public enum EnumSdcardState {
	
	EnumSdcardOK,
	EnumSdcardUninserted,
	EnumSdcardFull,
	EnumSdcardUnformated,
	EnumSdcardSlow,
	EnumSdcardUmark;
	
	/**
	 * This is an instance method, so it must be called on some constant, e.g.
	 * EnumSdcardOK.stateOf(s). A null state throws NullPointerException at the first equals.
	 */
	public EnumSdcardState stateOf(String state) {
		if (state.equals("ok")) {
			return EnumSdcardOK;
		}
		if (state.equals("sd_uninserted") || state.equals("uninserted")) {
			return EnumSdcardUninserted;
		}
		if (state.equals("sd_full") || state.equals("full")) {
			return EnumSdcardFull;
		}
		if (state.equals("sd_unformated")) {
			return EnumSdcardUnformated;
		} 
		if (state.equals("sd_slow")) {
			return EnumSdcardSlow;
		}
		if (state.equals("sd_umark")) {
			return EnumSdcardUmark;
		}
		// Any unrecognised string maps to EnumSdcardOK, so an unknown status reads the same as a
		// working card.
		return EnumSdcardOK;
	}
}

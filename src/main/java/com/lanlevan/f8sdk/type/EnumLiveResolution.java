/*
 * Two resolution choices carrying no code, so only the constant name and ordinal identify them.
 */
package com.lanlevan.f8sdk.type;

public enum EnumLiveResolution {

    LiveResolution2K,
    LiveResolution4K
}

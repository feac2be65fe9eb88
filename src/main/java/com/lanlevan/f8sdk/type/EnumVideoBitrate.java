/*
 * Declares no constants, so values() is an empty array and no instance can exist.
 */
package com.lanlevan.f8sdk.type;

public enum EnumVideoBitrate {
    ;
}

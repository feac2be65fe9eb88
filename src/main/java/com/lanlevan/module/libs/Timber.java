package com.lanlevan.module.libs;

/**
 * The base library's name for the SDK's Timber, so its logs go through the trees planted there.
 */
public class Timber {

    public static void i(String message, Object... args) {
        com.lanlevan.f8sdk.utils.Timber.i(message, args);
    }
}

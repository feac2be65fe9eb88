/*
 * Holds string constants shared across the application package.
 */
package com.lanlevan.max.application;

public class Constant {

    /**
     * 语言更换时使用的广播事件
     */
    public static final String BROADCAST_LANGUAGE_CHANGED = "com.lanlevan.f8.language.changed";






}

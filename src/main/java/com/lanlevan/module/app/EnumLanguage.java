package com.lanlevan.module.app;

/**
 * App languages. value is the row of the language in the settings list (R.array.setting_language)
 * and the number saved by AppLanguageState. AUTO is no row: it means no language was chosen yet.
 */
public enum EnumLanguage {
    AUTO(-1), CHINESE(0), TAIWAN(1), ENGLISH(2), FRANCE(3);

    public final int value;

    EnumLanguage(int value) {
        this.value = value;
    }

    /**
     * The language whose value is given, AUTO when none has it.
     */
    public static EnumLanguage valueOf(int value) {
        for (EnumLanguage language : values()) {
            if (language.value == value)
                return language;
        }
        return AUTO;
    }
}

/*
 * Checks emails and phone numbers against fixed patterns and tests text for emptiness; null fails
 * both checks and counts as empty.
 */
package com.lanlevan.module.libs;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** Mainland China mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern HANDSET = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isHandset(String phone) {
        return phone != null && HANDSET.matcher(phone).matches();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}

/*
 * Plain JUnit checks, with no Android runtime, of StringUtil's e-mail and mobile-number rules.
 */
package com.lanlevan.module.libs;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The e-mail check of the subscription dialog, and the feedback contact: e-mail or mobile number. */
public class StringUtilTest {

    @Test
    public void emailAndHandsetChecks() {
        assertTrue(StringUtil.checkEmail("reader@example.com"));
        assertTrue(StringUtil.checkEmail("first.last+max@mail.example.co"));
        // A domain without a dot, a space in the address, and null all give false; null does not
        // throw.
        assertFalse(StringUtil.checkEmail("reader@example"));
        assertFalse(StringUtil.checkEmail("reader @example.com"));
        assertFalse(StringUtil.checkEmail(null));

        assertTrue(StringUtil.isHandset("13812345678"));
        // An 11-digit number starting 13 passes; a second digit of 2, or only 10 digits, fails.
        assertFalse(StringUtil.isHandset("12812345678"));
        assertFalse(StringUtil.isHandset("1381234567"));
    }
}

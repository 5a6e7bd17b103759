/*
 * Checks SZValidatorUtil's tests for non-blank text, non-empty lists, email addresses and mainland
 * mobile numbers, plus SZUtil's phone check used when binding a phone. Each check takes null and
 * answers false rather than throwing.
 */
package com.cn.quanerel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The checks every form and list screen runs before sending or showing.
 */
public class SZValidatorUtilTest {

    @Test
    public void textAndListsMustHoldSomething() {
        assertFalse(SZValidatorUtil.isValidString(null));
        assertFalse(SZValidatorUtil.isValidString(""));
        // Text made only of whitespace counts as empty, while text with spaces around real
        // characters passes.
        assertFalse(SZValidatorUtil.isValidString("  \n"));
        assertTrue(SZValidatorUtil.isValidString(" 宝宝 "));
        // A StringBuilder is accepted as well as a String.
        assertTrue(SZValidatorUtil.isValidString(new StringBuilder("a")));
        assertFalse(SZValidatorUtil.isValidList(null));
        assertFalse(SZValidatorUtil.isValidList(new ArrayList<String>()));
        assertTrue(SZValidatorUtil.isValidList(Collections.singletonList(1)));
    }

    @Test
    public void emailAndPhoneNumbers() {
        assertTrue(SZValidatorUtil.isEmail("mother.one@mail.example.com"));
        // A domain without a dot is rejected, as is a doubled @ on the next line.
        assertFalse(SZValidatorUtil.isEmail("mother@example"));
        assertFalse(SZValidatorUtil.isEmail("two@@example.com"));
        assertFalse(SZValidatorUtil.isEmail(null));
        assertTrue(SZValidatorUtil.isMobile("13812345678"));
        // An 11-digit number whose second digit is 2 fails, and so does a 10-digit number.
        assertFalse(SZValidatorUtil.isMobile("12812345678"));
        assertFalse(SZValidatorUtil.isMobile("1381234567"));
        // Binding also takes the 11-digit test numbers starting with 1, but nothing else.
        assertTrue(SZUtil.isValidPhoneWithTestPhone("10000000001"));
        assertTrue(SZUtil.isValidPhoneWithTestPhone("13812345678"));
        // Ten digits with a trailing letter are rejected even though the number starts with a
        // digit other than 1.
        assertFalse(SZUtil.isValidPhoneWithTestPhone("2381234567a"));
        assertFalse(SZUtil.isValidPhoneWithTestPhone(null));
    }
}

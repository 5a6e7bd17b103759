package com.cn.quanerel.util;

import java.util.List;
import java.util.regex.Pattern;

public class SZValidatorUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A list with at least one element.
     */
    public static boolean isValidList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Text with at least one character that is not blank.
     */
    public static boolean isValidString(CharSequence str) {
        return str != null && str.toString().trim().length() > 0;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}

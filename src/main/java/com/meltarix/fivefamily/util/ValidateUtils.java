/*
 * Static checks on user input that return false for null instead of throwing. Mobile numbers,
 * emails and passwords must match whole-string regular expressions, and the phone and name checks
 * reuse the mobile rule.
 */
package com.meltarix.fivefamily.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {

    /**
     * Exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits, so a number
     * that starts with 12 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 密码必须由数字和字母组成 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]+$");

    /**
     * 11 位手机号
     */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return isMobile(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * 搜索关键字是否为可邀请的账号（账号即手机号）
     */
    public static boolean isValidName(String text) {
        return isMobile(text);
    }

    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }
}

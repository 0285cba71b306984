/*
 * Maps each char of a string to one sort-key char: ASCII letters are kept as they are, Chinese
 * characters become the letter whose GBK code range contains them, and anything else becomes '#'.
 */
package com.meltarix.fivefamily.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（按 GB2312 一级汉字的拼音排序区位），用于联系人按字母排序。
 */
public class PinyinUtils {

    /** 各声母第一个汉字的 GB2312 区位码，最后一项为一级汉字的结尾 */
    private static final int[] CODES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * LETTERS[i] covers codes from CODES[i] up to but not including CODES[i + 1], so CODES holds
     * one more entry than LETTERS.
     */
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * 每个汉字换成其拼音首字母，字母原样保留，其余字符换成 "#"；空串返回 "#"
     */
    public static String getPinyin(String chinese) {
        if (chinese == null || chinese.length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        // Output length always equals input length, and lowercase letters stay lowercase, e.g.
        // "ab1" gives "ab#".
        for (int i = 0; i < chinese.length(); i++) {
            sb.append(firstLetter(chinese.charAt(i)));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return c;
        }
        // Only characters that encode to exactly two GBK bytes are looked up; digits, ASCII
        // punctuation and other single-byte results fall through to '#'.
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length == 2) {
            // & 0xFF undoes Java's signed bytes: bytes 0xB0 and 0xA1 (-80 and -95 as bytes)
            // combine to 0xB0A1, which equals CODES[0] and gives 'A'.
            int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= CODES[i] && code < CODES[i + 1]) {
                    return LETTERS[i];
                }
            }
        }
        // Two-byte codes below CODES[0] or at or above the last entry also end up here.
        return '#';
    }
}

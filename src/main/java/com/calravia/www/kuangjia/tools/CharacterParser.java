/*
 * Returns a lowercase initial for the first character of a string. ASCII letters are lowercased
 * directly. Other characters are encoded in GB2312 and looked up in the ascending CODES ranges,
 * each range giving the letter at the same index in LETTERS. Anything else gives an empty string.
 */
package com.calravia.www.kuangjia.tools;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（按 GB2312 一级汉字的拼音分段）
 */
public class CharacterParser {

    private static CharacterParser instance = new CharacterParser();

    /** 各字母在 GB2312 中第一个汉字的编码，最后一项为一级汉字结束 */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    public static CharacterParser getInstance() {
        return instance;
    }

    /** 第一个字的拼音首字母（小写），无法识别时返回空串 */
    public String getFirstPinYin(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char c = text.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toLowerCase(c)) : "";
        }
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (b.length < 2) {
            return "";
        }
        // Builds a big-endian code from the two bytes; & 0xff drops Java's sign extension, so
        // bytes 0xB0, 0xA1 give 0xB0A1, which is CODES[0] and maps to 'a'.
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        // LETTERS has 23 letters and CODES 24 bounds, so CODES[i + 1] stays in range.
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= CODES[i] && code < CODES[i + 1]) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "";
    }
}

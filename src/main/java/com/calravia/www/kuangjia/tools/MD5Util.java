/*
 * Returns hex digests from Encryptor.digestString and rethrows NoSuchAlgorithmException as an
 * unchecked RuntimeException, so callers need no try block.
 */
package com.calravia.www.kuangjia.tools;

import java.security.NoSuchAlgorithmException;

/**
 * MD5 / SHA1 摘要，小写十六进制
 */
public class MD5Util {

    public static String MD5(String text) {
        return digest(text, "MD5");
    }

    public static String SHA1(String text) {
        return digest(text, "SHA-1");
    }

    private static String digest(String text, String algorithm) {
        try {
            return Encryptor.digestString(text, algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}

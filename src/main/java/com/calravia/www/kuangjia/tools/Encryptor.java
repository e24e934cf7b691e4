/*
 * Hashes the UTF-8 bytes of text with the named MessageDigest algorithm and writes each byte as
 * two lowercase hex digits, so MD5 gives 32 characters. An unknown algorithm name throws
 * NoSuchAlgorithmException.
 */
package com.calravia.www.kuangjia.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要加密，结果为小写十六进制
 */
public class Encryptor {

    public static String digestString(String text, String algorithm) throws NoSuchAlgorithmException {
        byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

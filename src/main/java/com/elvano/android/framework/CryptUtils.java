/*
 * Hex MD5 of a string's UTF-8 bytes. Any failure, including null text, is rethrown as
 * IllegalStateException.
 */
package com.elvano.android.framework;

import java.security.MessageDigest;

public class CryptUtils {

    private CryptUtils() {
    }

    /** UTF-8 字符串的 MD5, 32 位小写十六进制 */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned so each one gives two digits, e.g. byte -1
                // becomes 255 and then "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

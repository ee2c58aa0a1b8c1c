/*
 * Hashes the UTF-8 bytes of text with MD5 and writes each digest byte as two lowercase hex digits,
 * high nibble first. Any failure, including a null text, surfaces as IllegalStateException.
 */
package com.dalneno.base.android.mob.util;

import java.security.MessageDigest;

/**
 * MD5 of a UTF-8 string as 32 lowercase hex digits (request signatures).
 */
public class Md5Utils {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xf after the shift drops the sign bits of negative bytes, so each
                // nibble stays in 0 to 15.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

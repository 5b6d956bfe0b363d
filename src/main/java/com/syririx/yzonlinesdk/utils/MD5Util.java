/*
 * Hashes a string with MD5 and writes the 16-byte digest as 32 uppercase hex characters. A null
 * input, or any failure while hashing, gives null.
 */
package com.syririx.yzonlinesdk.utils;

import java.security.MessageDigest;

public class MD5Util {

    public static final String MD5(String src) {
        String ret = null;
        if (src != null) {
            final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
            try {
                // Uses the platform default charset, so non-ASCII text hashes whatever bytes that
                // charset produces.
                final byte[] bytes = src.getBytes();
                final MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
                final byte[] md5 = digest.digest();
                final int len = md5.length;
                final char[] buf = new char[2 * len];
                int k = 0;
                for (int i = 0; i < len; i++) {
                    // >>> first sign-extends the byte to an int, and the 0x0f mask keeps only the
                    // high nibble. Example: byte 0xAB becomes int 0xFFFFFFAB, shifts to 0x0FFFFFFA
                    // and masks to 0xA, giving 'A'. The low nibble 0xB then gives 'B'.
                    buf[k++] = hexDigits[md5[i] >>> 4 & 0x0f];
                    buf[k++] = hexDigits[md5[i] & 0x0f];
                }
                ret = new String(buf);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}

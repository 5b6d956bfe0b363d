/*
 * Turns a Date into whole seconds and builds a lowercase double-MD5 signature from four strings.
 */
package com.syririx.yzonlinesdk.utils;

import java.util.Date;

public class SignUtils {

    public static int getTimeStamp(Date date) {
        // The division truncates, so 12345 ms gives 12. The int cast wraps once the second count
        // passes Integer.MAX_VALUE.
        return (int) (date.getTime() / 1000);
    }

    public static String sign(String s1, String s2, String s3, String s4) {
        // s2 is not part of the inner hash. It is appended to the inner hash's lowercase hex, so
        // the result is md5(md5(s1+s3+s4)+s2), in lowercase.
        String md5 = MD5Util.MD5(s1 + s3 + s4);
        md5 = md5.toLowerCase();
        md5 = md5 + s2;
        md5 = MD5Util.MD5(md5);
        md5 = md5.toLowerCase();
        return md5;
    }
}

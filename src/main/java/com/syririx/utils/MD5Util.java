/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 uppercase hex characters. Null
 * input, or a failure inside the try, returns null.
 */
package com.syririx.utils;

import java.security.MessageDigest;

public class MD5Util {


	public static final String MD5(String s) {
		if (s == null) {
			return null;
		}
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] bytes = s.getBytes();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			byte[] md = digest.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte b = md[i];
				// The mask removes sign extension, so byte 0xAB gives 'A' and then 'B'.
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

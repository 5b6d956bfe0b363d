package com.syririx;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5 {
	/** Lowercase hex MD5 of the UTF-8 bytes. */
	public static String hex(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		// %032x keeps leading zeros; signum 1 keeps the number positive.
		return String.format("%032x", new BigInteger(1, digest));
	}
}

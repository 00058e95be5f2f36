/*
 * Returns the MD5 digest of a string as lowercase hex. md5 hashes the string's bytes in the
 * platform default charset, and convertToHex writes two characters per byte, giving 32 characters.
 * If MD5 is unavailable, an empty string is returned.
 */
package com.normezo.tvsstreaming.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleMD5 {
	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			return convertToHex(messageDigest);
		} catch (NoSuchAlgorithmException e) {
		
			e.printStackTrace();
		}
		return "";
	}

	private static String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// The mask is needed because a negative byte is sign-extended: 0xA3 becomes
			// 0xFFFFFFA3, shifts to 0x0FFFFFFA and masks to 0xA, written as a. The second pass
			// writes the low nibble, 3.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}
}

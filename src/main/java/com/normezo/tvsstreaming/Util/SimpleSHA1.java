/*
 * Hashes the text's UTF-8 bytes with SHA-1 and writes the 20-byte digest as 40 hex digits, two per
 * byte thanks to the 0xff mask. Both caught exceptions print their stack trace and fall through to
 * the empty-string return.
 */
package com.normezo.tvsstreaming.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleSHA1 {
	/**
	 * SHA-1 of the text's UTF-8 bytes as 40 lowercase hex digits, like SimpleMD5.md5.
	 */
	public static String SHA1(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] sha1hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			for (byte b : sha1hash) {
				buf.append(String.format("%02x", b & 0xff));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}

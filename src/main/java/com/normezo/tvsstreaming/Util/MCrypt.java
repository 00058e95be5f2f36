/*
 * Encrypts text to lowercase hex and decrypts such hex back, using AES in CBC mode with PKCS5
 * padding. cipher builds a fresh Cipher on each call from the class's fixed key and IV strings, so
 * the same text always gives the same hex. The output has twice as many digits as padded bytes;
 * for example, 5 bytes of text pad to 16 bytes and give 32 hex digits.
 */
package com.normezo.tvsstreaming.Util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stream token's encoding: AES-128/CBC with PKCS5 padding under the stream provider's key
 * and IV, written as lowercase hex. decrypt is the provider's side of it.
 */
public class MCrypt {
	private static final String IV = "htvstreamivector";
	private static final String SECRET_KEY = "htvstreamsecrets";

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher;
	}

	public String encrypt(String text) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		StringBuilder buf = new StringBuilder();
		for (byte b : encrypted) {
			// The 0xff mask turns negative bytes into 0–255, so -1 prints as "ff" and every byte
			// prints as exactly two digits.
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();
	}

	public String decrypt(String hex) throws Exception {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Reads two hex digits per byte; a wrong length or wrong padding makes doFinal throw.
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
	}
}

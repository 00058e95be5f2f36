/*
 * getPLToken reshapes a string into the same token form as PlaylistToken.genBase64: Base64,
 * character swap, five-character reorder, Base64, swap. getEncrypt runs AES/CBC/PKCS5Padding with
 * the raw bytes of the key and IV strings, then Base64-encodes with the same swapped alphabet.
 * getDecrypt undoes the swap and the cipher, so with the same key and IV it reverses getEncrypt.
 * generateKey makes a random 128-bit key and returns it as uppercase hex through toHex.
 */
package com.alrovio.mobile.android.media.util;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilAESEncryption {

	public static String SECRET_KEY = "YOUR_SECRET_KEY_";
	/**
	 * getEncrypt and getDecrypt take key and IV as arguments and do not read these fields.
	 */
	public static String IV = "9876543210fedcba";
	public static String ENCRYPT_METHOD = "AES";

	public static String getPLToken(String plain_txt_token) throws Exception{

		String keyBase64 = Base64.encodeBytes(plain_txt_token.getBytes());

		if(keyBase64.indexOf("+")!=-1){
			keyBase64 = UtilString.replaceAll(keyBase64, "+","-");
		}

		if(keyBase64.indexOf("/")!=-1){
			keyBase64 = UtilString.replaceAll(keyBase64, "/","_");
		}

		if(keyBase64.indexOf("=")!=-1){
			keyBase64 = UtilString.replaceAll(keyBase64, "=", ",");
		}

		//split with format is xxxxx[/]xxxxx[/]xxxxx[/]....xxx[,/=]
		List<String> arrayList = new ArrayList<String>();
		StringBuffer reordered = null;
		// Inputs of fewer than five characters skip the split and reorder entirely and are only
		// re-encoded.
		if(keyBase64.length() >= 5){
			// Each pass takes five characters. If more than five remain, the loop continues;
			// otherwise the remainder, possibly empty, is added as the last piece and the string
			// is cleared to end the loop. For 12 characters this gives [abcde, fghij, kl], for 10
			// [abcde, fghij], and for 5 [abcde, ""].
			while(Math.ceil(keyBase64.length() / 5.0) > 0){
				arrayList.add(keyBase64.substring(0, 5));
				try {
					if(keyBase64.length() < 5){
						continue;
					}
					keyBase64 = keyBase64.substring(5,keyBase64.length());
					if(keyBase64.length() > 5){
						continue;
					}
					// the remainder (at most five chars) is the last part
					arrayList.add(keyBase64);
				} catch (Exception e) {

				}
				keyBase64 = "";
			}

			reordered = new StringBuffer();
			// As in PlaylistToken.reOrder, every piece but the last is reversed and the last is
			// appended: [abcde, fghij, kl] becomes "fghijabcdekl".
			for(int i=arrayList.size()-2; i>=0; i--) {
				reordered.append(arrayList.get(i));
			}
			reordered.append(arrayList.get(arrayList.size()-1));
		}else{
			reordered = new StringBuffer();
			reordered.append(keyBase64);
		}

		keyBase64 = Base64.encodeBytes(reordered.toString().getBytes());

		if(keyBase64.indexOf("+")!=-1){
			keyBase64 = UtilString.replaceAll(keyBase64, "+","-");
		}

		if(keyBase64.indexOf("/")!=-1){
			keyBase64 = UtilString.replaceAll(keyBase64, "/","_");
		}

		if(keyBase64.indexOf("=")!=-1){
			keyBase64 = UtilString.replaceAll(keyBase64, "=", ",");
		}

		return keyBase64;
	}

	public static String getEncrypt(String secretKey, String iv, String tokenKey) throws Exception {
		// The key string's bytes must number 16, 24 or 32 and the IV's bytes exactly 16, or init
		// throws.
		SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), ENCRYPT_METHOD);

		IvParameterSpec ivv = new IvParameterSpec(iv.getBytes());
		
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, ivv);
		byte[] encrypted = cipher.doFinal(tokenKey.getBytes());
		
    	// Removes any platform line separators from the encoding so the token stays a single line.
    	String valBase64 = Base64.encodeBytes(encrypted).replaceAll(System.getProperty("line.separator"), "");
    	if(valBase64.indexOf("+")!=-1){
    		valBase64 = UtilString.replaceAll(valBase64, "+","-");
    	}
    	
    	if(valBase64.indexOf("/")!=-1){
    		valBase64 = UtilString.replaceAll(valBase64, "/","_");
    	}
    	
    	if(valBase64.indexOf("=")!=-1){
    		valBase64 = UtilString.replaceAll(valBase64, "=", ",");
    	}
		
		return valBase64;
	}

	public static String getDecrypt(String secretKey, String iv, String tokenKey) throws Exception {
		try {
			SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), ENCRYPT_METHOD);
			IvParameterSpec ivv = new IvParameterSpec(iv.getBytes());
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, ivv);
    		
    		// Reverses the URL-friendly swaps to restore standard Base64 before decoding.
    		if(tokenKey.indexOf("-")!=-1){
    			tokenKey = UtilString.replaceAll(tokenKey, "-", "+");
        	}
        	
        	if(tokenKey.indexOf("_")!=-1){
        		tokenKey = UtilString.replaceAll(tokenKey, "_", "/");
        	}
        	
        	if(tokenKey.indexOf(",") != -1){
        		tokenKey = UtilString.replaceAll(tokenKey, ",", "=");
        	}
        	
    		byte[] data = Base64.decode(tokenKey);
			cipher.init(Cipher.DECRYPT_MODE, key, ivv);
			byte[] decrypted = cipher.doFinal(data);
			
			// Uses the default charset, matching getBytes() in getEncrypt.
			return new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    
    public static String generateKey() {
    	try {
    		KeyGenerator keygen = KeyGenerator.getInstance(ENCRYPT_METHOD);
    		keygen.init(128);
    		// A 16-byte key becomes a 32-character hex string.
    		return toHex(keygen.generateKey().getEncoded());
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	return null;
    }
    
    /**
     * Each byte is masked to 0–255, then the high nibble and the low nibble index hexArray, so
     * byte 0xAF gives "AF". hexArray is a static field initialised at class load, so it is ready
     * before any call.
     */
    public static String toHex(byte[] byteData) {
        char[] hexChars = new char[byteData.length * 2];
        for (int j = 0; j < byteData.length; j++) {
            int v = byteData[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
}

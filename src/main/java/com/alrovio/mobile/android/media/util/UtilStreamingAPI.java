/*
 * Builds request inputs for a streaming service. getToken joins token fields with '|' in a fixed
 * order and passes them to UtilAESEncryption.getPLToken. getSecureKey joins several fields, the
 * network type and a formatted time with a salt between them, hashes the text with MD5, then
 * hashes the hex MD5 with SHA-1. getAPI appends a parameter map to a base URL as a query string.
 * The inner model classes wrap HashMaps whose keys match what these methods read; callers fill
 * them with setters and pass getParamObject().
 */
package com.alrovio.mobile.android.media.util;

import android.content.Context;
import android.net.Uri;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Builds streaming tokens, secure keys and request URLs.
 */
public class UtilStreamingAPI {

	public static final String API_GETTIME = "http://streaming.example/tvs/ws_stream/get_time.php";
	public static final String SECRET_KEY = "YOUR_SECRET_KEY_";
	public static final String IV = "fedcba9876543210";
	

	public static String getToken(Context ctx, HashMap<String,String> params){

        // The order is fixed: scope|group|unixtime|key|project_id|content_id. A missing value is
        // written as "null", so {a, b, 1, k, p, c} gives "a|b|1|k|p|c".
        StringBuffer sTokenKey = new StringBuffer();
        sTokenKey.append(params.get(UtilStreamingAPI.StreamingTokenModel.CONTENT_SCOPE)+"|");
        sTokenKey.append(params.get(UtilStreamingAPI.StreamingTokenModel.CONTENT_GROUP)+"|");
        sTokenKey.append(params.get(UtilStreamingAPI.StreamingTokenModel.UNIXTIME)+"|");
        sTokenKey.append(params.get(UtilStreamingAPI.StreamingTokenModel.KEY)+"|");
        sTokenKey.append(params.get(UtilStreamingAPI.StreamingTokenModel.PROJECT_ID)+"|");
        sTokenKey.append(params.get(UtilStreamingAPI.StreamingTokenModel.CONTENT_ID));
        
        String token = null;
        try {
			token = UtilAESEncryption.getPLToken(sTokenKey.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// A failure in the token step returns null.
			token = null;
		}
        
        return token;
	}
	
	
	public static String getSecureKey(Context ctx, HashMap<String,String> params){
		// The salt goes between fields but not between content scope and the formatted time, which
		// are appended directly.
		String diff = "examplesalt";
    	
		//Generate Key
		StringBuffer keyText = new StringBuffer();
		keyText.append(String.valueOf(params.get(UtilStreamingAPI.StreamingSecureKeyModel.DEVICE)));
		keyText.append(diff);
		keyText.append(String.valueOf(UtilNetwork.getNetworkType(ctx)));
		keyText.append(diff);
		keyText.append(String.valueOf(params.get(UtilStreamingAPI.StreamingSecureKeyModel.CONTENT_TYPE)));
		keyText.append(diff);
		keyText.append(String.valueOf(params.get(UtilStreamingAPI.StreamingSecureKeyModel.CONTENT_ID)));
		keyText.append(diff);
		keyText.append(String.valueOf(params.get(UtilStreamingAPI.StreamingSecureKeyModel.CONTENT_SCOPE)));
		// Parses UNIXTIME as a long and formats it with pattern yyyyMMddHHmm through
		// UtilGenerator.millisec2Date. This sits outside the try, so a missing or non-numeric
		// value throws NumberFormatException to the caller.
		keyText.append(UtilGenerator.millisec2Date("yyyyMMddHHmm", Long.parseLong(String.valueOf(params.get(UtilStreamingAPI.StreamingSecureKeyModel.UNIXTIME)))));
		
		//calculate hash
    	try {
    		byte[] buffer = keyText.toString().getBytes();
    		
    		MessageDigest crypt = MessageDigest.getInstance("MD5");
    		crypt.update(buffer);
    		
			// The 16-byte MD5 digest becomes 32 lowercase hex characters. SHA-1 is then applied to
			// those characters, not to the raw digest, giving a 40-character lowercase hex result.
			String md5 = convertToHex(crypt.digest());
			
			//step 2 set sha1 encode with md5
			crypt = MessageDigest.getInstance("SHA-1");
			
			crypt.update(md5.getBytes());
			
			String sha1 = convertToHex(crypt.digest()); 
			
			return sha1;
		} catch (Exception e) {
			// Any hashing failure returns null.
			return null;
		}
	}
	
	/**
	 * The do-while runs twice per byte, first on the high nibble and then on the low one. Values
	 * 0–9 map to digits and 10–15 to 'a'–'f', so 0xAF gives "af", lowercase unlike
	 * UtilAESEncryption.toHex.
	 */
	private static String convertToHex(byte[] data) { 
		StringBuffer buf = new StringBuffer(); 
		for( int i = 0; i < data.length; i++ ) { 
			int halfbyte = (data[i] >>> 4) & 0x0F; 
			int two_halfs = 0; 
			do { 
				if(0 <= halfbyte && halfbyte <= 9) 
					buf.append((char) ('0' + halfbyte)); 
				else 
					buf.append((char) ('a' + (halfbyte - 10))); 
				halfbyte = data[i] & 0x0F; 
			} while(two_halfs++ < 1); 
		} 
		return buf.toString(); 
	} 
	
	
	/**
	 * Structure For Http Request Api
	 *
	 */
	public static String getAPI(Context ctx, String baseUrl, HashMap<String,String> params) {
		// Every key is prefixed with '&', so the result reads base?&k1=v1&k2=v2. The order follows
		// HashMap iteration, not insertion. Values are Uri-encoded, but keys are appended raw, and
		// a null value becomes "null".
		final StringBuffer url = new StringBuffer();
		url.append(baseUrl+"?");

		final Set<String> keys = params.keySet();
		final ArrayList<String> keyList = new ArrayList<String>(keys);
		for (int i = 0; i < keyList.size(); i++) {
			url.append("&" + keyList.get(i)+ "="
				+ Uri.encode(String.valueOf(params.get(String.valueOf(keyList.get(i))))));
		}

		return url.toString();
	}

	
	/**
	 * Streaming Token Model
	 *
	 */
	public class StreamingTokenModel{
		
		/**
		 * These are non-static inner classes, so constructing one needs an enclosing
		 * UtilStreamingAPI instance.
		 */
		public static final String KEY_VALUE = "YOUR_API_KEY";
		
		public static final String KEY = "key";
		public static final String PROJECT_ID = "project_id";
		public static final String CONTENT_ID = "content_id";
		public static final String CONTENT_GROUP = "content_group";
		public static final String CONTENT_SCOPE = "content_scope";
		public static final String UNIXTIME = "unixtime";

		
		private HashMap<String,String> model = null;
		/**
		 * The key field is pre-filled, so getToken reads a value for it without any setter call.
		 */
		public StreamingTokenModel(){
			model = new HashMap<String,String>();
			model.put(KEY, KEY_VALUE);
		}

		public void setCONTENT_ID(String value) {			
			model.put(CONTENT_ID, value);
		}
		public void setCONTENT_GROUP(String value){
			model.put(CONTENT_GROUP, value);
		}
		public void setCONTENT_SCOPE(String value){
			model.put(CONTENT_SCOPE, value);
		}
		public void setPROJECT_ID(String value){
			model.put(PROJECT_ID, value);
		}
		public void setUNIXTIME(String value){
			model.put(UNIXTIME, value);
		}

		public void removeParam(String key){
			model.remove(key);
		}
		/**
		 * Returns the live map, so a caller's changes alter this model.
		 */
		public HashMap<String,String> getParamObject(){
			return this.model;
		}
	}
	
	/**
	 * The map starts empty, so for getSecureKey an unset field becomes "null" in the hash input
	 * and an unset UNIXTIME makes parsing throw.
	 */
	public final class StreamingSecureKeyModel{
		public static final String CONTENT_ID = "content_id";
		public static final String CONTENT_SCOPE = "content_scope";
		public static final String CONTENT_TYPE = "content_type";
		public static final String UNIXTIME = "unixtime";
		public static final String DEVICE = "device";
		
		private HashMap<String,String> model = null;
		public StreamingSecureKeyModel(){
			model = new HashMap<String,String>();
		}
		
		public void setUNIXTIME(String value) {			
			model.put(UNIXTIME, value);
		}
		public void setDEVICE(String value){
			model.put(DEVICE, value);
		}
		public void setCONTENT_ID(String value) {			
			model.put(CONTENT_ID, value);
		}
		public void setCONTENT_TYPE(String value){
			model.put(CONTENT_TYPE, value);
		}
		public void setCONTENT_SCOPE(String value){
			model.put(CONTENT_SCOPE, value);
		}

		public void removeParam(String key){
			model.remove(key);
		}
		public HashMap<String,String> getParamObject(){
			return this.model;
		}
		
	}
	
	/**
	 * StreamingAPI - Parameter Model 
	 */
	public final class StreamingAPIModel{			
		//===========================================	
		//Content Token
		public static final String PROJECT_ID = "project_id";
		/**
		 * These query names differ from the token model's ("scope" and "contentgroup" against
		 * "content_scope" and "content_group"), so the two maps are not interchangeable.
		 */
		public static final String SCOPE = "scope";
		public static final String CONTENT_GROUP = "contentgroup";
		public static final String CONTENT_ID = "content_id";
		public static final String TOKEN = "pl_token";
		//===========================================
		//IO
		public static final String USER_ID = "user_id";
		public static final String DEVICE = "device";
		public static final String IO = "io";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String FORMAT = "format";
		public static final String REF = "ref";
			//--------------------------
			public static final String FORMAT_JSON = "json";
			/**
			 * The format constants are values for setFORMAT, not parameter names.
			 */
			public static final String FORMAT_XML = "xml";

		private HashMap<String,String> model = null;
		
		
		/**
		 * Starts empty, so only the parameters that were set reach getAPI's URL.
		 */
		public StreamingAPIModel(){
			this.model = new HashMap<String, String>();
		}
		
		public void setPROJECT_ID(String value) {			
			model.put(PROJECT_ID, value);
		}
		public void setSCOPE(String value) {			
			model.put(SCOPE, value);
		}
		public void setCONTENT_GROUP(String value) {			
			model.put(CONTENT_GROUP, value);
		}
		public void setCONTENT_ID(String value) {
			model.put(CONTENT_ID, value);
		}
		public void setTOKEN(String value) {
			model.put(TOKEN, value);
		}
		public void setDEVICE(String value){
			model.put(DEVICE, value);
		}
		
		public void setUSER_ID(String value){
			model.put(USER_ID, value);
		}
		public void setIO(String value){
			model.put(IO, value);
		}
		public void setACCESS_TOKEN(String value){
			model.put(ACCESS_TOKEN, value);
		}
		public void setFORMAT(String value){
			model.put(FORMAT, value);
		}
		public void setREF(String value){
			model.put(REF, value);
		}

		
		public void removeParam(String key){
			model.remove(key);
		}
		public HashMap<String,String> getParamObject(){
			return this.model;
		}
	}
}

/*
 * Turns a string into a URL-friendly token in five steps. It Base64-encodes the text and swaps
 * '+', '/' and '=' for '-', '_' and ','. It then cuts the result into five-character pieces,
 * reverses every piece but the last, and encodes and swaps again. genBase64New is the same except
 * that the Base64 of an id is put in front before the second encoding.
 */
package com.alrovio.mobile.android.media.util;

import net.iharder.Base64;

import java.util.Vector;

public class PlaylistToken {

	public static String KEY = "YOUR_API_KEY";
	
	public static String replaceString(String val){
		val=val.replace("+", "-");
		val=val.replace("/", "_");
		val=val.replace("=", ",");
		return val;
	}
	
	/**
	 * A shorter tail is kept as its own final piece, so "abcdefghijkl" gives [abcde, fghij, kl];
	 * an empty string gives an empty vector.
	 */
	public static Vector<String> split5(String val){
		Vector<String> vlist = new Vector<String>();
		int cnt =0;
		String txt = "";
		for(int i=0; i<val.length(); i++){
			cnt++;
			txt+=val.charAt(i);
			
			if(cnt==5){
				vlist.add(txt);
				cnt = 0;
				txt = "";
			}
		}
		if(!txt.equals("")){
			vlist.add(txt);
		}
		return vlist;
	}
	
	/**
	 * Walks from the second-to-last piece down to the first, then appends the last piece, so
	 * [abcde, fghij, kl] becomes "fghijabcdekl". It needs at least one piece, because get(-1) on
	 * an empty vector throws.
	 */
	public static String reOrder(Vector<String> vlist){
		String val="";
		for(int i=(vlist.size()-2); i>=0; i--){
			val+=vlist.get(i);
		}
		val+=vlist.get((vlist.size()-1));
		return val;
	}
	
	public static String genBase64(String val){
		//step 1 encode base64
		val = Base64.encodeBytes(val.getBytes());
		
		//step 2 replace string
		val = replaceString(val);
		
		//step 3 split five char and re-order
		Vector<String> vlist = split5(val);
		val = reOrder(vlist);
		
		//step 4 encode base64
		val = Base64.encodeBytes(val.getBytes());
		
		//step 5 replace string
		val = replaceString(val);
		return val;
	}
	
	public static String genBase64New(String val, String id){
		//step 1 encode base64
		val = Base64.encodeBytes(val.getBytes());
		
		//step 2 replace string
		val = replaceString(val);
		
		//step 3 split five char and re-order
		Vector<String> vlist = split5(val);
		val = reOrder(vlist);
		
		//add id
		id = Base64.encodeBytes(id.getBytes());
		
		// The id's encoding gets no character swap before it is joined in front, so both parts go
		// through the outer encoding together.
		val = id + val;
		
		val = Base64.encodeBytes(val.getBytes());
		
		//replace string
		val = replaceString(val);
		

		return val;
	}
	
}

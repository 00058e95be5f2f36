/*
 * Replaces every non-overlapping occurrence of findStr left to right, so replaceAll("aaa", "aa",
 * "b") gives "ba"; a null text yields an empty string.
 */
package com.alrovio.mobile.android.media.util;

public class UtilString {
	
	public static String replaceAll(String text, String findStr, String replaceStr) {	
		if(text == null) return "";
		// an empty search string would never advance the position
		if(findStr.isEmpty()) return text;
			
		StringBuffer buff = new StringBuffer(); 
		int position = 0,currentPos = 0;    
			
		while(true) {
            position = text.indexOf(findStr,currentPos);
            if(position==-1) break;	                
            buff.append(text.substring(currentPos,position)).append(replaceStr);	                
            // Skipping past the whole match keeps matches from overlapping and keeps inserted
            // replaceStr text from being rescanned.
            currentPos=position+findStr.length();	                
        }		
		buff.append(text.substring(currentPos));		
		return buff.toString();		
	}

}

/*
 * Reads a string field from a JSON object, returning an empty string and printing the error if the
 * key is missing or json is null.
 */
package com.normezo.tvsstreaming.Util;

import org.json.JSONObject;

public class Utils {
	public static String getJsonString(JSONObject json, String key) {
		String values = "";
		try {
			values = json.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return values;
	}
}

package com.Lorrator.Lorrator.Util;

import org.json.JSONObject;

public class JSONData {

	// The value under the key, or "" when the key is missing or null.
	public static String getString(JSONObject jsonObject, String key) {
		return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
	}
}

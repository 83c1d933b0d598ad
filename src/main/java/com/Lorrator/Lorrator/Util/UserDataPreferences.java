/*
 * Persists user and ad settings in the private preferences file named by
 * CommonUtilities.USER_PREF. Ad id lists are stored as JSON text, one string per key, and parsed
 * back into a JSONArray on each read. The timer and notification flag are plain typed values.
 * Every getter reads the preferences afresh. Writers use apply, so reads in this process see the
 * change at once while the disk write happens later.
 */
package com.Lorrator.Lorrator.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.Lorrator.Lorrator.CommonUtilities;

import org.json.JSONArray;
import org.json.JSONException;

public class UserDataPreferences {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(CommonUtilities.USER_PREF,
				Context.MODE_PRIVATE);
	}

	public static String getUniqueId(Context context) {
		// The key is spelled uniqe_Id, so any writer must use that exact spelling; an empty string
		// comes back while it is unset.
		return getPreferences(context).getString("uniqe_Id", "");
	}

	public static String getShareMobileNo(Context context) {
		return getPreferences(context).getString("mobile", "");
	}

	public static void saveAdsId(Context context, JSONArray banner,
			JSONArray fullscreen, JSONArray video, JSONArray key1,
			JSONArray key2, JSONArray key3, JSONArray key4) {
		// All seven keys go through one editor and one apply, so they change together.
		SharedPreferences.Editor editor = getPreferences(context).edit();
		putArray(editor, "banner", banner);
		putArray(editor, "fullscreen", fullscreen);
		putArray(editor, "video", video);
		putArray(editor, "key1", key1);
		putArray(editor, "key2", key2);
		putArray(editor, "key3", key3);
		putArray(editor, "key4", key4);
		editor.apply();
	}

	private static void putArray(SharedPreferences.Editor editor, String key,
			JSONArray array) {
		// A null array removes its key rather than storing the text "null", so the matching getter
		// then returns null.
		if (array == null) {
			editor.remove(key);
		} else {
			editor.putString(key, array.toString());
		}
	}

	/**
	 * A missing key and stored text that fails to parse both give null. For example, stored text
	 * ["a","b"] gives a two-element array.
	 */
	private static JSONArray getArray(Context context, String key) {
		String value = getPreferences(context).getString(key, null);
		try {
			return value == null ? null : new JSONArray(value);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONArray getBannerIds(Context context) {
		return getArray(context, "banner");
	}

	public static JSONArray getFullscreenIds(Context context) {
		return getArray(context, "fullscreen");
	}

	public static JSONArray getKey1Ids(Context context) {
		return getArray(context, "key1");
	}

	public static JSONArray getKey2Ids(Context context) {
		return getArray(context, "key2");
	}

	public static JSONArray getKey3Ids(Context context) {
		return getArray(context, "key3");
	}

	public static JSONArray getKey4Ids(Context context) {
		return getArray(context, "key4");
	}

	public static void setTimer(Context context, long time) {
		getPreferences(context).edit().putLong("timer", time).apply();
	}

	public static long getTimer(Context context) {
		// 0 when no timer has been saved.
		return getPreferences(context).getLong("timer", 0);
	}

	public static void saveNotificationStatus(Context context, boolean status) {
		getPreferences(context).edit().putBoolean("notification_status", status)
				.apply();
	}

	public static boolean isNotificationStatus(Context context) {
		return getPreferences(context).getBoolean("notification_status", false);
	}
}

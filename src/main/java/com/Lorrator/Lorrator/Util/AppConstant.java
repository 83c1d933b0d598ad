/*
 * Static helpers shared by the screens: network and store checks passed through to
 * CommonUtilities, short toasts for the two connection errors, and the device fields that go into
 * outgoing JSON requests. Two static flags also hold app-wide state.
 */
package com.Lorrator.Lorrator.Util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.Lorrator.Lorrator.CommonUtilities;

import org.json.JSONException;
import org.json.JSONStringer;

public class AppConstant {

	/**
	 * Static, so one pair is shared by every caller; both start false.
	 */
	public static boolean isAdOpened, isClickable;

	public static boolean isDownloadFromStore(Context context) {
		return CommonUtilities.isDownloadFromStore(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtilities.isConnectingToInternet(context);
	}

	public static void showToastShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void unableConnectServer(Context context) {
		showToastShort(context, "Unable to connect to the server. Please try again later.");
	}

	public static void showNetworkError(Context context) {
		showToastShort(context, "No internet connection. Please check your network.");
	}

	// Adds the device's details to the open JSON object.
	public static void setDeviceInfo(JSONStringer jsonStringer, Context context)
			throws JSONException {
		// Writes four key/value pairs only, so the caller must already have opened the object and
		// must close it afterwards. mobile_imei is whatever MainActivity.onCreate stored in
		// CommonUtilities.IMEI_No.
		jsonStringer.key("device_model").value(Build.MODEL)
				.key("device_brand").value(Build.MANUFACTURER)
				.key("os_version").value(Build.VERSION.RELEASE)
				.key("mobile_imei").value(CommonUtilities.IMEI_No);
	}
}

/*
 * Shared static state and helpers for the app: user profile fields, ad unit ids and a context in
 * mContext, form-encoded HTTPS POSTs through Run and getResponce, and saving or loading the
 * profile in SharedPreferences. isDeviceRegister sets mContext, sends the device id to the
 * backend, copies the reply into the static fields and saves it. mContext must be set before Run,
 * year, saveUserDetail or getUserDetail is called, or they throw NullPointerException. getState
 * and getCity read countryName and stateName, so those must be set first. The rest are stateless
 * converters: date strings, thumbnail URLs and token strings.
 */
package com.Lorrator.Lorrator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtilities {
	public static String APIPath = "https://backend.example/";
	public static Typeface font_calibri, font_lohit, font_Shruti, font_hw;
	public static int TextBoxSize;
	public static String errorMsg;
	/**
	 * getState posts countryName and getCity posts stateName; both must hold the user's choice
	 * before the call.
	 */
	public static String cityName, stateName, countryName, father_name,
			reg_date;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String welcome_msg = "";
	public static String GOOGLE_SENDER_ID = "YOUR_SENDER_ID";
	public static String USER_PREF = "user_detail";
	/**
	 * Read by Run, year and the preference helpers without a null check; isDeviceRegister assigns
	 * it.
	 */
	public static Context mContext;
	static int ad_counter = 0;
	static int count = 20;
	public static boolean isHTTPs = true;
	public static int version_code = 0;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	/**
	 * Filled by getUserDetail from preferences or by isDeviceRegister from the backend;
	 * isDeviceRegister sends IMEI_No before overwriting it with the reply.
	 */
	public static String IMEI_No = "", Email = "", OTP = "", uniqe_Id = "",
			user_id = "", user_name = "", surname = "", state = "",
			district = "", mobile = "", status = "";
	public static boolean isRegister = false, isNotification = false;
	/**
	 * Both are set from the checkIMEI reply in isDeviceRegister and stay empty until that call
	 * succeeds.
	 */
	public static String ad_unit_id = "";
	public static String ad_intrestial_id = "";
	ArrayList<String> arrayCountry = new ArrayList<String>();
	ArrayList<String> arrayState = new ArrayList<String>();
	ArrayList<String> arrayCity = new ArrayList<String>();

	private static InterstitialAd interstitial;

	/**
	 * Returns true when the package manager reports a non-empty installer package, and shows a
	 * toast when it is null or empty; any Throwable is logged and leaves the result false.
	 */
	public static boolean isDownloadFromStore(Context context) {
		boolean result = false;
		try {
			String installer = context.getPackageManager()
					.getInstallerPackageName(context.getPackageName());

			if (!TextUtils.isEmpty(installer)) {
				result = true;
			} else
				result = false;

			if (TextUtils.isEmpty(installer)) {
				Toast.makeText(context,
						"Application Not Downloaded from the Playstore.",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" when no network is connected or an outer failure occurs, the response body on
	 * success, and the exception message (possibly null) when the request itself fails, so callers
	 * cannot tell an error text from a body.
	 */
	public static String Run(List<NameValuePair> filed, String paramURL) {
		String result = "";
		if (isConnectingToInternet(mContext)) {
			try {
				// The permissive thread policy stops StrictMode from throwing on network I/O, so
				// this request can run on whichever thread calls Run, including the UI thread.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String URL = "https://backend.example/" + paramURL;
				try {
					HttpPost httppost = new HttpPost(URL);
					// A null list sends a POST with no body, as getCountry does.
					if (filed != null) {
						httppost.setEntity(new UrlEncodedFormEntity(filed));
					}
					result = getResponce(httppost);
				} catch (Exception ex) {
					ex.printStackTrace();
					result = ex.getMessage();
				}
			} catch (Exception ex) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Connect and read timeouts are both 9 seconds; the body is read as UTF-8 line by line, each
	 * line followed by "\n", so a non-empty reply always ends with a newline; any failure is
	 * rethrown wrapped in a plain Exception.
	 */
	public static String getResponce(HttpPost httpPost) throws Exception {
		HttpResponse httpResponse = null;
		HttpClient httpclient = null;
		HttpEntity httpEntity = null;
		String response = "";
		InputStream is = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 9000);
			HttpConnectionParams.setSoTimeout(httpParameters, 9000);
			httpResponse = httpclient.execute(httpPost);
			httpEntity = httpResponse.getEntity();

			is = httpEntity.getContent();

		} catch (Exception e) {
			throw new Exception(e);
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8000);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			response = sb.toString();
		} catch (Exception e) {
			throw new Exception(e);
		}
		return response;
	}

	/**
	 * True as soon as any network reported by the ConnectivityManager is CONNECTED; false if the
	 * service or its list is null.
	 */
	public static boolean isConnectingToInternet(Context _context) {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}

	/**
	 * Whole years from date to now, by counting days and dividing by 365; a date in the future
	 * gives 0. Example: a date 1000 days ago gives 1000 / 365 = 2.
	 */
	public static long year(Date date) {

		// Formatting and parsing back at second precision drops the milliseconds of the current
		// time.
		String formattedDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", mContext.getResources()
						.getConfiguration().locale).format(Calendar
				.getInstance().getTime());
		Date d = null;
		try {
			d = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", mContext.getResources()
							.getConfiguration().locale).parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date futureDate = new java.sql.Date(d.getTime());
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(futureDate);

		long daysBetween = 0;
		// One step per day, so the loop runs once per day elapsed; because the time of day is
		// kept, a partial day counts as a whole one, e.g. yesterday 18:00 against today 12:00
		// counts 1.
		while (cal1.before(cal2)) {
			cal1.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween / 365;
	}

	/**
	 * Writes under the same keys getUserDetail reads; apply() commits asynchronously, so the
	 * values are not yet on disk when this returns.
	 */
	public static void saveUserDetail(String OTP, String uniqe_Id,
			String user_id, String user_name, String mobile, String status,
			boolean isRegister) {
		SharedPreferences settings = mContext.getSharedPreferences(USER_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("uniqe_Id", uniqe_Id);
		editor.putString("otp", OTP);
		editor.putString("mobile", mobile);
		editor.putString("user_id", user_id);
		editor.putString("user_name", user_name);
		editor.putString("status", status);
		editor.putBoolean("isRegister", isRegister);
		editor.apply();

	}

	/**
	 * Missing keys fall back to "" for strings, "0" for status and false for isRegister.
	 */
	public static void getUserDetail() {
		SharedPreferences settings = mContext.getSharedPreferences(USER_PREF,
				Context.MODE_PRIVATE);
		uniqe_Id = settings.getString("uniqe_Id", "");
		user_id = settings.getString("user_id", "");
		user_name = settings.getString("user_name", "");
		OTP = settings.getString("otp", "");
		mobile = settings.getString("mobile", "");
		status = settings.getString("status", "0");
		isRegister = settings.getBoolean("isRegister", false);
	}

	/**
	 * Network or JSON failure returns whatever flag holds; if flag was read as true and a later
	 * field fails to parse, true is returned without saving the profile.
	 */
	public static boolean isDeviceRegister(Context context) {
		boolean flag = false;
		try {
			mContext = context;
			JSONObject obj;
			try {

				List<NameValuePair> field = new ArrayList<NameValuePair>();
				field.add(new BasicNameValuePair("mobile_imei", IMEI_No));
				field.add(new BasicNameValuePair("version_code", ""
						+ version_code));
				// When offline Run returns "", and new JSONObject("") throws JSONException, which
				// yields false.
				String S = Run(field, "Registration/checkIMEI");
				obj = new JSONObject(S);
				flag = obj.getBoolean("flag");
				ad_unit_id = obj.getString("ad_unit_id");
				ad_intrestial_id = obj.getString("ad_intrestial_id");

				if (flag) {
					JSONObject dataObj = obj.getJSONObject("data");
					uniqe_Id = dataObj.getString("unique_id");
					user_name = dataObj.getString("name");
					surname = dataObj.getString("surname");
					father_name = dataObj.getString("fathername");
					district = dataObj.getString("district");
					mobile = dataObj.getString("mobile_no");
					reg_date = dataObj.getString("reg_date");
					IMEI_No = dataObj.getString("mobile_imei");
					Email = dataObj.getString("email_id");
					OTP = dataObj.getString("otp");
					status = dataObj.getString("status");

					// user_id passed here is the existing static value, since the reply does not
					// assign it.
					saveUserDetail(OTP, uniqe_Id, user_id, user_name, mobile,
							status, flag);
				}

			} catch (JSONException e) {
			}
		} catch (Exception ex) {
		}
		return flag;
	}

	/**
	 * Parses strings like "/Date(<millis>)/" and formats them in GMT+5:30 as dd-MM-yyyy hh:mm a;
	 * e.g. "/Date(0)/" gives 01-01-1970 05:30 in the morning. Input that is null or not a number
	 * leaves the dashes.
	 */
	public static String getDate(String ackwardDate) {
		String date = "----------";
		try {

			Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
			String ackwardRipOff = ackwardDate.replace("/Date(", "").replace(
					")/", "");
			long timeInMillis = Long.valueOf(ackwardRipOff);
			calendar.setTimeInMillis(timeInMillis);
			// Setting the zone after the millis keeps the instant and only changes the fields used
			// for formatting.
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
			date = DateFormat.format("dd-MM-yyyy hh:mm a", calendar).toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return date;
	}

	/**
	 * A URL with a v query parameter gives the /0.jpg thumbnail, one with a /v/<id> path gives
	 * /default.jpg; null, blank, non-http, non-youtube or malformed input returns the placeholder
	 * URL.
	 */
	public static String getYoutubeThumbnailUrl(String youtubeUrl) {

		String thumbImageUrl = "http://img.youtube.com/vi/noimagefound/default.jpg";

		if (youtubeUrl != null && youtubeUrl.trim().length() > 0
				&& youtubeUrl.startsWith("http")) {
			if (youtubeUrl.contains("youtube")) {

				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				try {

					// Decoding the whole URL first means percent-encoded "?", "&" and "=" also act
					// as separators.
					String URL = URLDecoder.decode(youtubeUrl, "UTF-8");
					if (URL.indexOf('?') > 0) {
						// Only the text after the last "?" is parsed as the query.
						String[] arrSplit = URL.split("\\?");
						int equalsFilterIndex = arrSplit.length - 1;
						String equalsString = arrSplit[equalsFilterIndex];
						if (equalsString.indexOf('&') > 0) {
							String[] ampersandArray = equalsString.split("&");
							for (String parameter : ampersandArray) {
								String[] keyvaluePair = parameter.split("=");
								params.put(
										URLDecoder.decode(keyvaluePair[0],
												"UTF-8"),
										URLDecoder.decode(keyvaluePair[1],
												"UTF-8"));
							}
						} else {
							String[] v = equalsString.split("=");
							params.put(URLDecoder.decode(v[0], "UTF-8"),
									URLDecoder.decode(v[1], "UTF-8"));
						}
					}

					int size = params.size();
					if (size == 0 || !params.containsKey("v")) {
						// No "v" query parameter: take the id from a "/v/<id>" path
						if (size > 0)
							URL = URL.substring(0, URL.indexOf("?", 0));

						String vtoSplit = "/v/";
						int index = URL.indexOf(vtoSplit, 0);
						if (index == -1)
							return thumbImageUrl;
						int fromIndex = index + vtoSplit.length();
						int lastIndex = URL.indexOf("?", 0);

						if (lastIndex == -1)
							lastIndex = URL.length();

						String v = URL.substring(fromIndex, lastIndex);
						thumbImageUrl = "http://img.youtube.com/vi/" + v
								+ "/default.jpg";

					} else {
						String v = params.get("v");
						thumbImageUrl = "http://img.youtube.com/vi/" + v
								+ "/0.jpg";

					}

				} catch (Exception ex) {
					if (ex != null) {
						ex.printStackTrace();
					}
				}
			}

		}
		return thumbImageUrl;

	}

	/**
	 * Prepends "Select the Country" before the first entry, so an empty data array gives an empty
	 * list with no prompt; a parse failure, including the empty reply from an offline Run, is
	 * rethrown as a plain Exception.
	 */
	public static ArrayList<String> getCountry() throws Exception {
		JSONObject obj;
		ArrayList<String> countryArray = new ArrayList<String>();
		try {
			String S = Run(null, "registration/get_country");
			obj = new JSONObject(S);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		try {

			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json1 = array.getJSONObject(i);
				if (i == 0) {
					countryArray.add("Select the Country");
				}
				countryArray.add(json1.getString("Value"));
			}
			return countryArray;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	/**
	 * Same shape as getCountry, posting countryName as "country"; a null countryName is sent as a
	 * parameter with a null value.
	 */
	public static ArrayList<String> getState() throws Exception {
		JSONObject obj;
		ArrayList<String> stateArray = new ArrayList<String>();
		try {

			List<NameValuePair> field = new ArrayList<NameValuePair>();
			field.add(new BasicNameValuePair("country", countryName));
			String S = Run(field, "registration/get_states");
			obj = new JSONObject(S);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		try {
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json1 = array.getJSONObject(i);
				if (i == 0) {
					stateArray.add("Select the State");
				}
				stateArray.add(json1.getString("Value"));
			}
			return stateArray;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	/**
	 * Same shape as getCountry, posting stateName as "state".
	 */
	public static ArrayList<String> getCity() throws Exception {
		JSONObject obj;
		ArrayList<String> cityArray = new ArrayList<String>();
		try {

			List<NameValuePair> field = new ArrayList<NameValuePair>();
			field.add(new BasicNameValuePair("state", stateName));
			String S = Run(field, "registration/get_city");
			obj = new JSONObject(S);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		try {
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json1 = array.getJSONObject(i);
				if (i == 0) {
					cityArray.add("Select the City");
				}
				cityArray.add(json1.getString("Value"));
			}
			return cityArray;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	// Maps each digit of the current timestamp followed by the first five
	// device-id characters to a token and joins the tokens with commas.
	public static String getKey(Context mContext) {
		String strKey = "";
		try {
			Long tsLong = System.currentTimeMillis();
			String ts = tsLong.toString();

			char[] cArray, finalArray, cArray1;

			// Room for every digit of the timestamp plus five device-id characters, e.g. 13 + 5 =
			// 18.
			finalArray = new char[ts.length() + 5];

			cArray = ts.toString().toCharArray();

			TelephonyManager telephonyManager = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE));
			// Needs the telephony service; a null id or one shorter than five characters throws
			// before any token is added, so the caught exception yields "".
			String maa = telephonyManager.getDeviceId().toString();

			cArray1 = maa.toString().substring(0, 5).toCharArray();

			for (int i = 0; i < cArray.length; i++) {
				finalArray[i] = cArray[i];
			}
			for (int i = 0; i < cArray1.length; i++) {
				finalArray[cArray.length + i] = cArray1[i];
			}

			// Only the characters '0' to '9' add a token, so letters in the device id are skipped
			// and there can be fewer tokens than characters; the empty check avoids a leading
			// comma.
			for (int i = 0; i < finalArray.length; i++) {
				if (String.valueOf(finalArray[i]).toString().equals("0")) {
					if (strKey.equals("")) {
						strKey = "5q2w!e";
					} else {
						strKey += ",5q2w!e";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("1")) {
					if (strKey.equals("")) {
						strKey = "kl6a&s";
					} else {
						strKey += ",kl6a&s";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("2")) {
					if (strKey.equals("")) {
						strKey = "9b2h*u";
					} else {
						strKey += ",9b2h*u";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("3")) {
					if (strKey.equals("")) {
						strKey = "f%cku2";
					} else {
						strKey += ",f%cku2";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("4")) {
					if (strKey.equals("")) {
						strKey = "6km^2x";
					} else {
						strKey += ",6km^2x";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("5")) {
					if (strKey.equals("")) {
						strKey = "km6&^l";
					} else {
						strKey += ",km6&^l";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("6")) {
					if (strKey.equals("")) {
						strKey = "mge$!k";
					} else {
						strKey += ",mge$!k";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("7")) {
					if (strKey.equals("")) {
						strKey = "mt%5&c";
					} else {
						strKey += ",mt%5&c";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("8")) {
					if (strKey.equals("")) {
						strKey = "ok8*cy";
					} else {
						strKey += ",ok8*cy";
					}
				} else if (String.valueOf(finalArray[i]).toString()
						.equals("9")) {
					if (strKey.equals("")) {
						strKey = "lk3%hv";
					} else {
						strKey += ",lk3%hv";
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strKey;
	}

	// Decodes two "$"-separated token lists into digits and builds an ad unit id.
	public static String getban(String part1, String part2) {
		String strPart1Key = "";
		String strPart2Key = "";
		try {
			// "$" is escaped because split takes a regex; an empty part splits to one empty string
			// and adds no digit.
			String[] strKeys = part1.split("\\$");
			String[] strKeys2 = part2.split("\\$");
			for (int i = 0; i < strKeys.length; i++)

			{
				// Tokens that match no entry add nothing, so each part's digit count equals its
				// number of recognised tokens.
				if (String.valueOf(strKeys[i]).toString().equals("QPLAMZ")) {
					strPart1Key += "0";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("L:H1C2M%")) {
					strPart1Key += "1";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("LKD64^&%C")) {
					strPart1Key += "2";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("POZXB45%0")) {
					strPart1Key += "3";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("CP;TB35*5")) {
					strPart1Key += "4";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("KPA%52L")) {
					strPart1Key += "5";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("GTPL6&S")) {
					strPart1Key += "6";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("VOCO&C")) {
					strPart1Key += "7";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("YMB(*BB")) {
					strPart1Key += "8";
				} else if (String.valueOf(strKeys[i]).toString()
						.equals("LM^()5")) {
					strPart1Key += "9";
				}
			}

			for (int i = 0; i < strKeys2.length; i++)

			{
				if (String.valueOf(strKeys2[i]).toString().equals("QPLAMZ")) {
					strPart2Key += "0";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("L:H1C2M%")) {
					strPart2Key += "1";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("LKD64^&%C")) {
					strPart2Key += "2";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("POZXB45%0")) {
					strPart2Key += "3";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("CP;TB35*5")) {
					strPart2Key += "4";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("KPA%52L")) {
					strPart2Key += "5";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("GTPL6&S")) {
					strPart2Key += "6";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("VOCO&C")) {
					strPart2Key += "7";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("YMB(*BB")) {
					strPart2Key += "8";
				} else if (String.valueOf(strKeys2[i]).toString()
						.equals("LM^()5")) {
					strPart2Key += "9";
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// An exception such as a null part is logged, and the prefix is returned with whatever
		// digits were decoded so far, e.g. "ca-app-pub-/" when none were.
		return "ca-app-pub-" + strPart1Key + "/" + strPart2Key;
	}

}

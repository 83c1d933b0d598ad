/*
 * Shows a screen where the user can subscribe to or cancel push notifications, and places ads on
 * it. When the view is created, it restores which button is enabled from a stored notification
 * flag, listens for screen on/off broadcasts, and loads a banner ad plus an interstitial when
 * stored ad ids exist. Each Subscribe or Cancel tap starts an AsyncTask that posts a JSON body to
 * the server. A 200 reply whose flag is true stores the new status and swaps which button is
 * enabled. The subscribe task first obtains a GCM registration id on its worker thread. A banner
 * ad that stayed open for a bounded time starts a third task that posts an ad-view credit request.
 */
package com.Lorrator.Lorrator.Notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lorrator.Lorrator.CommonUtilities;
import com.Lorrator.Lorrator.MainActivity;
import com.Lorrator.Lorrator.R;
import com.Lorrator.Lorrator.ScreenReceiver;
import com.Lorrator.Lorrator.Util.AppConstant;
import com.Lorrator.Lorrator.Util.UserDataPreferences;
import com.Lorrator.Lorrator.Util.http.JSONParser;
import com.Lorrator.Lorrator.Util.https.RestClient;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NotificationFragment extends Fragment implements
		OnClickListener {

	public static final String TAG = "Notification";

	TextView txtResult; 
	Button btnSubscribe,btnCancel;
	/**
	 * Set in onAttach; the tasks and ad callbacks all read it, so they rely on the fragment being
	 * attached to a MainActivity.
	 */
	private MainActivity mainActivity;
	public String GCMID;
	/**
	 * Written by the registration thread in GetRegisterID and read only after that thread has been
	 * joined.
	 */
	public String reg_id;
	GoogleCloudMessaging gcm;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each view creation is
	 * paired with one unregister.
	 */
	BroadcastReceiver mReceiver = new ScreenReceiver();
	/**
	 * Ad unit id arrays read from preferences: the banner uses entry 2 and the interstitial uses
	 * entry 0.
	 */
	private JSONArray bannerArray,fullscreenArray,videoArray;
	private boolean isOpenAd = false,isClicked = false;
	private InterstitialAd interstitial;

	// know our activity
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		// The cast fails with ClassCastException if any other activity hosts this fragment.
		mainActivity = (MainActivity) a;
	}

	// MENU
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	// NOTIFICATION PAGE FRAGMENT
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Wrapping the activity in PollsTheme makes the inflated layout use that theme whatever
		// theme the activity has.
		Context context = new ContextThemeWrapper(mainActivity,
				R.style.PollsTheme);
		LayoutInflater localInflater = inflater.cloneInContext(context);
		View view = localInflater.inflate(R.layout.notification,
				container, false);
		txtResult = (TextView) view.findViewById(R.id.txtResult);
		btnSubscribe = (Button) view.findViewById(R.id.btnSubscribe);
		btnSubscribe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new Subscribenotification().execute();

			}
		});
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new Cancelnotification().execute();

			}
		});
		// The stored status decides the button state, so exactly one of Subscribe and Cancel is
		// enabled.
		if(UserDataPreferences.isNotificationStatus(mainActivity)){
			btnSubscribe.setEnabled(false);
			btnCancel.setEnabled(true);
		}else{
			btnSubscribe.setEnabled(true);
			btnCancel.setEnabled(false);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered on the activity rather than the fragment, which is why onDestroyView must
		// unregister it through getActivity().
		getActivity().registerReceiver(mReceiver, filter);
		bannerArray = UserDataPreferences.getBannerIds(mainActivity);
		fullscreenArray = UserDataPreferences.getFullscreenIds(mainActivity);
		if (fullscreenArray != null) {
			showFullScreen();
		}
		// Stamps the time at creation; onAdOpened overwrites it, so onAdClosed measures how long
		// the ad was open.
		UserDataPreferences.setTimer(mainActivity, Calendar.getInstance().getTimeInMillis());
		if(bannerArray != null){
			try {
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				final AdView ad1 = new AdView(mainActivity);
				ad1.setAdSize(AdSize.BANNER); 
				// A banner array with fewer than three entries throws here; the catch below then
				// skips adding the banner.
				ad1.setAdUnitId(bannerArray.getString(2));
				if ((ad1.getAdSize() != null) || ad1.getAdUnitId() != null) {
					ad1.loadAd(adRequest);
				}
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.adView1);
				layout.addView(ad1);
				ad1.setAdListener(new AdListener() {

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						Log.i("AD1 onPause==>", "" + Calendar.getInstance().getTimeInMillis());
						UserDataPreferences.setTimer(mainActivity, Calendar.getInstance().getTimeInMillis());

					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						Log.i("AD1 Resume==>", "Resume");

						// Example: opened at 1,000,000 ms and closed at 1,045,000 gives 45,000,
						// which lies inside (30,000, 480,000), so a credit is sent; closed at
						// 1,020,000 gives 20,000, so nothing is sent. A stored value of 0 also
						// blocks the credit.
						long time = UserDataPreferences.getTimer(mainActivity);
						long currentTime = Calendar.getInstance().getTimeInMillis();
						Log.i("time==>" + time, currentTime + "==========>" + (currentTime - time));
						// credit only when the ad stayed open between 30 seconds and 8 minutes
						if (time != 0 && ((currentTime - time) > 30000 && (currentTime - time) < (60000 * 8))) {
							new SendAdCreditRequest().execute();
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to ACTION_UP, so one back press pops once. When the back stack is
				// empty it returns false and the activity handles back.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					// handle back button's click listener
					Log.d("Back Fragment==>",""+mainActivity.getSupportFragmentManager().getBackStackEntryCount() );
					if(mainActivity.getSupportFragmentManager().getBackStackEntryCount() > 0){
						mainActivity.getSupportFragmentManager().popBackStack();
						return true;
					}
				}
				return false;
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		}
	}


	/**
	 * Runs registration on a new thread and joins it, so the caller blocks until it finishes; it
	 * is called only from Subscribenotification's doInBackground, off the UI thread. If the
	 * registrar reports the device as already registered on the server, reg_id keeps its previous
	 * value, possibly null. A failure in the last register attempt is swallowed and that same
	 * previous value is returned.
	 */
	private String GetRegisterID(final Context context) {
		try {
			Thread reg = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (gcm == null) {
							gcm = GoogleCloudMessaging.getInstance(context);
						}
						try {
							if (!GCMRegistrar
									.isRegisteredOnServer(mainActivity)) {
								reg_id = gcm
										.register(CommonUtilities.GOOGLE_SENDER_ID);
							}
						} catch (Exception ex11) {
							reg_id = gcm
									.register(CommonUtilities.GOOGLE_SENDER_ID);
						}
					} catch (Exception exc) {
						try {
							reg_id = gcm
									.register(CommonUtilities.GOOGLE_SENDER_ID);
						} catch (Exception excc) {
						}
					}
				}
			});
			reg.start();
			// join() makes the thread's write to reg_id visible to the return below.
			reg.join();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return reg_id;
	}
	private void showFullScreen() {
		try {
			// Create the interstitial
			interstitial = new InterstitialAd(getActivity());
			// If the fullscreen array has no entry 0, the catch below leaves no interstitial
			// loading.
			interstitial.setAdUnitId(fullscreenArray.getString(0));
			// Create ad request
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial
			interstitial.loadAd(adRequest);
			// Set Ad Listener to use the callbacks below
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Shows the interstitial as soon as it loads, so it appears right after the
					// screen opens.
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Posts an ad-view credit for this user and toasts the server's message on a 200 reply.
	 */
	private class SendAdCreditRequest extends AsyncTask<Void, Void, Void> {
		private String[] jsonData;
		private String data, message;
		private boolean flag;
		private int responseCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONParser jsonParser = new JSONParser();
			RestClient restAPICall = RestClient.getInstance();
			try {
				JSONStringer parameters = new JSONStringer()
						.object()
						.key("user_unique_id")
						.value(UserDataPreferences.getUniqueId(mainActivity))
						.key("version").value(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode)
						.key("NApp").value("Yes");
				// Device fields have to be added before endObject, because the stringer accepts no
				// keys after the object is closed.
				AppConstant.setDeviceInfo(parameters, mainActivity);
				parameters.endObject();
				// isHTTPs picks the client: RestClient takes the stringer and JSONParser takes its
				// string. Both return entry 0 as the status code text and entry 1 as the body.
				if(CommonUtilities.isHTTPs)
					jsonData = restAPICall.sendPostReq("https://rewards.example/Credit/advertise_view", parameters);
				else
					jsonData = jsonParser.sendPostReq("https://rewards.example/Credit/advertise_view",
						parameters.toString());


				Log.d("data==>" + jsonData[0], " " + jsonData[1]);
				// If anything above throws, responseCode stays 0 and onPostExecute shows nothing.
				responseCode = Integer.parseInt(jsonData[0]);
				if (responseCode == 200) {
					JSONObject response = new JSONObject(jsonData[1]);
					flag = response.getBoolean("flag");
					message = response.getString("message");

				}
			} catch (Exception iox) {
				iox.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (responseCode == 200) {
					// The toast appears on any 200 reply, whatever the flag value.
					AppConstant.showToastShort(mainActivity, message);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Registers for GCM, then asks the server to subscribe this device; UI changes happen only in
	 * onPostExecute on the main thread.
	 */
	public class Subscribenotification extends AsyncTask<Void, Void, Void> {

		private String[] jsonData;
		private String data, message;
		private JSONObject news;
		private boolean flag;
		private int responseCode;
		private ProgressDialog dialog;
		private JSONArray bannerArray,fullscreenArray,videoArray;
		private String download_status = "NO";

		@Override
		protected Void doInBackground(Void... params) {
			JSONParser jsonParser = new JSONParser();
			RestClient restAPICall = RestClient.getInstance();
			try {
				// Writes the outer field GCMID, which becomes the gcm_id value in the request.
				GCMID = GetRegisterID(mainActivity);
				// download_status is "YES" only when the store check passes; otherwise it keeps
				// its "NO" default.
				if(AppConstant.isDownloadFromStore(mainActivity)){
					download_status = "YES";
				}
				JSONStringer parameters = new JSONStringer()
						.object()
						.key("unique_id")
						.value(UserDataPreferences
								.getUniqueId(mainActivity))
						.key("version").value(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode)
								.key("gcm_id").value(GCMID)
						.key("download_status").value(download_status)
								.key("NApp").value("Yes");

				parameters.endObject();
				if(CommonUtilities.isHTTPs)
					jsonData = restAPICall.sendPostReq("https://rewards.example/Notification/SubscribeNotification", parameters);
				else
					jsonData = jsonParser.sendPostReq("https://rewards.example/Notification/SubscribeNotification",
						parameters.toString());


				responseCode = Integer.parseInt(jsonData[0]);
				// flag and message are read only from a 200 reply; any other code leaves them
				// false and null.
				if (responseCode == 200) {
					JSONObject response = new JSONObject(jsonData[1]);
					flag = response.getBoolean("flag");
					message = response.getString("message");

				}
			} catch (Exception iox) {
				iox.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (responseCode == 200) {
					// Stores and swaps buttons only when the server's flag is true, but a
					// non-empty message is shown either way.
					if(flag){
						UserDataPreferences.saveNotificationStatus(mainActivity, true);
						btnSubscribe.setEnabled(false);
						btnCancel.setEnabled(true);

					}
					if(message != null && !message.isEmpty()){
						txtResult.setText(message);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
	/**
	 * Mirrors Subscribenotification, but sends no gcm_id and does no GCM registration.
	 */
	public class Cancelnotification extends AsyncTask<Void, Void, Void> {

		private String[] jsonData;
		private String data, message;
		private JSONObject news;
		private boolean flag;
		private int responseCode;
		private ProgressDialog dialog;
		private String download_status = "NO";

		@Override
		protected Void doInBackground(Void... params) {
			JSONParser jsonParser = new JSONParser();
			RestClient restAPICall = RestClient.getInstance();
			try {
				// Same download_status rule as the subscribe request.
				if(AppConstant.isDownloadFromStore(mainActivity)){
					download_status = "YES";
				}
				JSONStringer parameters = new JSONStringer()
						.object()
						.key("unique_id")
						.value(UserDataPreferences
								.getUniqueId(mainActivity))
						.key("version").value(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode)
						.key("download_status").value(download_status)
								.key("NApp").value("Yes");

				parameters.endObject();
				if(CommonUtilities.isHTTPs)
					jsonData = restAPICall.sendPostReq("https://rewards.example/Notification/CancelNotification", parameters);
				else
					jsonData = jsonParser.sendPostReq("https://rewards.example/Notification/CancelNotification",
						parameters.toString());


				// A failed request or parse leaves responseCode at 0, so the stored status and the
				// buttons stay as they were.
				responseCode = Integer.parseInt(jsonData[0]);
				if (responseCode == 200) {
					JSONObject response = new JSONObject(jsonData[1]);
					flag = response.getBoolean("flag");
					message = response.getString("message");

				}
			} catch (Exception iox) {
				iox.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (responseCode == 200) {
					if(flag){
						// A true flag stores false, re-enabling Subscribe and disabling Cancel,
						// the reverse of the subscribe task.
						UserDataPreferences.saveNotificationStatus(mainActivity, false);
						btnSubscribe.setEnabled(true);
						btnCancel.setEnabled(false);

					}
					if(message != null && !message.isEmpty()){
						txtResult.setText(message);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

}

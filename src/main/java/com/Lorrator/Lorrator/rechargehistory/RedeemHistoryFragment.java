/*
 * Fragment that shows the user's recharge history in a list. onCreateView inflates a themed layout
 * and reads four stored ad key arrays. If the third and fourth arrays exist, it requests an
 * interstitial; if the first and second exist, it adds a banner. It also registers a screen on/off
 * receiver and a home-button watcher. It then starts RedeemHistoryListTask, which posts the user's
 * id to the history endpoint off the main thread, fills historyList, and binds the adapter back on
 * the main thread. onAttach must run first because mainActivity is used throughout, and
 * onDestroyView undoes the receiver and watcher set up in onCreateView.
 */
package com.Lorrator.Lorrator.rechargehistory;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Lorrator.Lorrator.CommonUtilities;
import com.Lorrator.Lorrator.HomeWatcher;
import com.Lorrator.Lorrator.MainActivity;
import com.Lorrator.Lorrator.R;
import com.Lorrator.Lorrator.ScreenReceiver;
import com.Lorrator.Lorrator.Util.AppConstant;
import com.Lorrator.Lorrator.Util.UserDataPreferences;
import com.Lorrator.Lorrator.Util.http.JSONParser;
import com.Lorrator.Lorrator.Util.https.RestClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RedeemHistoryFragment extends Fragment {

	public static final String TAG = "Recharge History";
	
	/**
	 * Entries at the same index of Key1 and Key2, or of Key3 and Key4, are passed together to
	 * CommonUtilities.getban to form an ad unit id.
	 */
	private JSONArray Key1,Key2,Key3,Key4;
	private ListView historyListView;
	/**
	 * Filled by the background task and read by the adapter on the main thread. Its size also
	 * decides whether a progress dialog appears, so a list kept from an earlier run skips the
	 * dialog.
	 */
	private ArrayList<RedeemHistoryItem> historyList = new ArrayList<RedeemHistoryItem>();

	private RedeemHistoryAdapter adapter;
	private MainActivity mainActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		// Wrapping the activity in PollsTheme makes the cloned inflater style this layout with
		// that theme; mainActivity must already be set by onAttach.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.redeem_history_fragmet, container, false);
		
		Key1=UserDataPreferences.getKey1Ids(mainActivity);
		Key2=UserDataPreferences.getKey2Ids(mainActivity);
		Key3=UserDataPreferences.getKey3Ids(mainActivity);
		Key4=UserDataPreferences.getKey4Ids(mainActivity);
		
		// The interstitial is only attempted when both arrays are stored; if either is null, no
		// full-screen ad is requested.
		if(Key3 != null &&  Key4 != null){
			showFullScreen();
		}
	
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Each registration here is paired with the unregister in onDestroyView. Unregistering a
		// receiver that was never registered throws, so the two must stay in step.
		getActivity().registerReceiver(mReceiver, filter);
		
		UserDataPreferences.setTimer(mainActivity, Calendar.getInstance().getTimeInMillis());
		AppConstant.isAdOpened = false;
		AppConstant.isClickable = true;
		mHomeWatcher = new HomeWatcher(mainActivity);
		// Leaving through a home press or long press sets isClickable to false, whereas opening
		// this view set it to true.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {      
		    @Override
		    public void onHomePressed() {
		    	AppConstant.isAdOpened = false;
				AppConstant.isClickable = false;
		    }
		    @Override
		    public void onHomeLongPressed() {
		    	AppConstant.isAdOpened = false;
				AppConstant.isClickable = false;
		    }
		});
		mHomeWatcher.startWatch();
		
		// The banner uses index 5 of both arrays. An array with fewer than six entries makes
		// getString throw, which is caught below, and the fragment continues without a banner.
		if (Key1 != null && Key2 != null) {
			try {
				// Registers the emulator as a test device for this banner request.
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				final AdView ad1 = new AdView(mainActivity);
				ad1.setAdSize(AdSize.BANNER);
				ad1.setAdUnitId(CommonUtilities.getban(Key1.getString(5),Key2.getString(5)));
				if(ad1.getAdSize() != null || ad1.getAdUnitId() != null){
					ad1.loadAd(adRequest);
				}
				LinearLayout bannerLayout = (LinearLayout) view.findViewById(R.id.adView4);
				// The banner is added even while its ad is still loading, inside the adView4
				// container of the inflated layout.
				bannerLayout.addView(ad1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		historyListView = (ListView) view.findViewById(R.id.historyListView);
		// The thread-pool executor lets this task run in parallel instead of queuing behind other
		// AsyncTasks on the default serial executor.
		new RedeemHistoryListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return view;
	}
	
	private InterstitialAd interstitial;
	/**
	 * Uses index 3 of Key3 and Key4. The ad is shown as soon as loading finishes, with no user
	 * action. The interstitial is kept in a field so the listener can reach it.
	 */
	private void showFullScreen(){
		try {
			interstitial = new InterstitialAd(getActivity());
			interstitial.setAdUnitId(CommonUtilities.getban(Key3.getString(3),Key4.getString(3)));
			
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity; any other activity makes this cast throw
		// ClassCastException.
		this.mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Posts the user's details, then turns each entry of the returned data array into a
	 * RedeemHistoryItem. Its results stay in fields that onPostExecute reads on the main thread.
	 */
	private class RedeemHistoryListTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		private JSONArray data;
		private String message;
		private boolean flag;
		/**
		 * Stays 0 if the request or parsing throws before it is set, which sends onPostExecute to
		 * the connection-error branch.
		 */
		private int responseCode;
		private String[] jsonData;
		private JSONStringer jsonStringer;
		private String download_status="NO";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog only appears on a first load with an empty list, and it can be dismissed
			// with back.
			if (historyList.size() == 0) {
				dialog = new ProgressDialog(mainActivity);
				dialog.setMessage("Please wait...");
				dialog.setCancelable(true);
				dialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONParser jsonParser = new JSONParser();
			RestClient mRestClient  = RestClient.getInstance();
			try {

				if(AppConstant.isDownloadFromStore(mainActivity))
					download_status="YES";
				
				// Builds a body such as
				// {"user_unique_id":id,"version":versionCode,"download_status":"NO","NApp":"Yes"},
				// where download_status becomes "YES" when isDownloadFromStore is true.
				jsonStringer = new JSONStringer().object()
						.key("user_unique_id").value(UserDataPreferences.getUniqueId(mainActivity))
						.key("version").value(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode)
						.key("download_status").value(download_status)
						.key("NApp").value("Yes")
						.endObject();
				// CommonUtilities.isHTTPs picks the client. Either way the result is read as
				// element 0 holding the status code text and element 1 holding the body.
				if(CommonUtilities.isHTTPs){
					jsonData = mRestClient.sendPostReq("https://recharge-api.example/Recharge/History", jsonStringer);
				}else{
					jsonData = jsonParser.sendPostReq("https://recharge-api.example/Recharge/History", jsonStringer.toString());
				}
				
				// A non-numeric status throws NumberFormatException, which is caught, and
				// responseCode remains 0.
				responseCode = Integer.parseInt(jsonData[0]);

				if (responseCode == 200) {
					JSONObject object = new JSONObject(jsonData[1]);
					flag = object.getBoolean("flag");
					message = object.getString("message");
					if (flag) {
						data = object.getJSONArray("data");
						// Clearing before refilling keeps repeated runs from duplicating rows. It
						// happens only when the server reports flag true.
						historyList.clear();
						for (int i = 0; i < data.length(); i++) {
							
							JSONObject jsonObject = data.getJSONObject(i);
							
							// Arguments follow the constructor's order: operator, amount, mobile,
							// date, remarks. A missing key throws, and the loop stops with the
							// rows added so far.
							historyList.add(new RedeemHistoryItem(
									jsonObject.getString("operator_name"),
									jsonObject.getString("amount"),
									jsonObject.getString("mobile_no"),
									jsonObject.getString("date"),
									jsonObject.getString("remarks")
									));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// There are three outcomes. A 200 response with flag true shows the list. A 200
				// response with flag false toasts the server's message. Any other code shows the
				// connection-failure notice.
				if (responseCode == 200) {
					if (flag) {
						adapter = new RedeemHistoryAdapter(mainActivity, historyList);
						historyListView.setAdapter(adapter);
					} else {
						AppConstant.showToastShort(mainActivity, message);
					}
				} else {
					AppConstant.unableConnectServer(mainActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private BroadcastReceiver mReceiver = new ScreenReceiver();
	private HomeWatcher mHomeWatcher;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// stopWatch pairs with the startWatch called in onCreateView.
		getActivity().unregisterReceiver(mReceiver);
		mHomeWatcher.stopWatch();
	}
}

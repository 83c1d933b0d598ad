/*
 * Fragment that shows the user's main balance. onCreateView inflates a themed layout and reads
 * four stored ad key arrays. It requests an interstitial from index 2 of the third and fourth
 * arrays, and a banner from index 7 of the first and second. It registers a screen on/off receiver
 * and a home watcher, and installs a back-key handler that pops the fragment back stack.
 * GetUserBalance then posts the user's id, writes main_balance into txtbalance, and saves the ad
 * id arrays returned by the server to preferences. onDestroyView undoes the receiver and watcher
 * registrations.
 */
package com.Lorrator.Lorrator.wallet;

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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class WalletFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "Wallet";
	private MainActivity mainActivity;
	/**
	 * Set in onCreateView; onPostExecute checks it for null before writing the balance.
	 */
	TextView txtbalance;
	private boolean isClicked,isOpenAd;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		// The activity is wrapped in PollsTheme so the cloned inflater styles wallet_frag with
		// that theme; mainActivity comes from onAttach.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.wallet_frag, container, false);
		
		txtbalance =(TextView)view.findViewById(R.id.txtbalance);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Paired with the unregister in onDestroyView; unregistering a receiver that was never
		// registered throws.
		getActivity().registerReceiver(mReceiver, filter);
		
		// These arrays are read before GetUserBalance runs. Ads here therefore use values saved by
		// an earlier response, and ids saved by this visit's task only take effect on the next
		// onCreateView.
		Key1=UserDataPreferences.getKey1Ids(mainActivity);
		Key2=UserDataPreferences.getKey2Ids(mainActivity);
		Key3=UserDataPreferences.getKey3Ids(mainActivity);
		Key4=UserDataPreferences.getKey4Ids(mainActivity);
		
		if(Key3 != null &&  Key4 != null){
			showFullScreen();
		}
		
		UserDataPreferences.setTimer(mainActivity, Calendar.getInstance().getTimeInMillis());
		AppConstant.isAdOpened = false;
		// isClickable becomes true when this view opens and false after a home press or long
		// press.
		AppConstant.isClickable = true;
		mHomeWatcher = new HomeWatcher(mainActivity);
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
		
		if (Key1 != null && Key2 != null) {
			try {
				AdRequest adRequest = new AdRequest.Builder().build();
				final AdView ad1 = new AdView(mainActivity);
				ad1.setAdSize(AdSize.BANNER);
				// The banner uses index 7. Arrays with fewer than eight entries throw, which is
				// caught, and the view is returned without a banner.
				ad1.setAdUnitId(CommonUtilities.getban(Key1.getString(7),Key2.getString(7)));
				if(ad1.getAdSize() != null || ad1.getAdUnitId() != null){
					ad1.loadAd(adRequest);
				}
				LinearLayout bannerLayout = (LinearLayout) view.findViewById(R.id.adView1);
				bannerLayout.addView(ad1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Back key pops the fragment back stack when it has entries
				view.setFocusableInTouchMode(true);
				// The root view must be focusable in touch mode and hold focus, or its key
				// listener never receives key events.
				view.requestFocus();
				view.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Acting only on key-up makes one press pop one entry.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								Log.d("Back Fragment==>", mainActivity.getSupportFragmentManager().getBackStackEntryCount()+"");
								if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
									mainActivity.getSupportFragmentManager().popBackStack();
									return true;
								}
							}
						}
						// Returning false lets the activity handle back when the stack is empty or
						// the event is not a back key-up.
						return false;
					}
				});
				 // execute() uses the default serial executor, so this task waits behind any other
				 // AsyncTask started the same way.
				 new GetUserBalance().execute();

		return view;
	}
	
	@Override
	public void onClick(View v) {
	}

	private InterstitialAd interstitial;
	/**
	 * The inner GetUserBalance declares fields with these names, which shadow these arrays inside
	 * that task.
	 */
	private JSONArray Key1,Key2,Key3,Key4;
	private void showFullScreen(){
		try {
			interstitial = new InterstitialAd(getActivity());
			// The interstitial is built from index 2 of Key3 and Key4 and shown as soon as it
			// finishes loading.
			interstitial.setAdUnitId(CommonUtilities.getban(Key3.getString(2),Key4.getString(2)));
			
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
	
	
	
	public class GetUserBalance extends AsyncTask<Void, Void, Void> {

		private String data;
		private JSONObject news;
		private String[] jsonData;
		private boolean flag;
		private int responseCode;
		private ProgressDialog dialog;
		/**
		 * The Key1 to Key4 fields here shadow the fragment's fields. Values parsed from the
		 * response therefore reach later screens only through saveAdsId, not through this
		 * fragment's arrays.
		 */
		private JSONArray bannerArray,fullscreenArray,videoArray,Key1,Key2,Key3,Key4;
		private String todayBalance;
		private String download_status="NO";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mainActivity);
			dialog.setMessage("Please wait...");
			// The dialog cannot be dismissed by the user and stays until onPostExecute runs.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONParser jsonParser = new JSONParser();
			RestClient mRestClient  = RestClient.getInstance();
			try {
				
				if(AppConstant.isDownloadFromStore(mainActivity))
					download_status="YES";
				
				JSONStringer jsonStringer = new JSONStringer().object()
						.key("user_unique_id").value(UserDataPreferences.getUniqueId(mainActivity))
						.key("version").value(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode)
						.key("download_status").value(download_status)
						.key("NApp").value("Yes");
				// Closes the object opened above. Without it, toString would not yield a complete
				// JSON object.
				jsonStringer.endObject();
				if(CommonUtilities.isHTTPs){
					jsonData = mRestClient.sendPostReq("https://recharge-api.example/Balance/get_main_balance", jsonStringer);
				}else{
					jsonData = jsonParser.sendPostReq("https://recharge-api.example/Balance/get_main_balance", jsonStringer.toString());
				}
							
				// Non-numeric status text throws, which is caught, and responseCode stays 0.
				// onPostExecute then leaves the balance text unchanged.
				responseCode = Integer.parseInt(jsonData[0]);
				if (responseCode == 200) {
					JSONObject object = new JSONObject(jsonData[1]);
					flag = object.getBoolean("flag");
					// A missing key or a JSON null gives null. For example, {"main_balance":null}
					// leaves todayBalance null, and the displayed balance is not changed.
					todayBalance = object.has("main_balance") ? object.isNull("main_balance") ? null : object.getString("main_balance") : null;
					
					
					// Each array follows the same missing-or-null rule. A value that is present
					// but not an array throws, which skips the remaining lines and the saveAdsId
					// call.
					bannerArray = object.has("banner") ? object.isNull("banner") ? null : object.getJSONArray("banner") : null;
					fullscreenArray = object.has("fullscreen") ? object.isNull("fullscreen") ? null : object.getJSONArray("fullscreen") : null;
					videoArray = object.has("video") ? object.isNull("video") ? null : object.getJSONArray("video") : null;
					Key1 = object.has("key1") ? object.isNull("key1") ? null : object.getJSONArray("key1") : null;
					Key2 = object.has("key2") ? object.isNull("key2") ? null : object.getJSONArray("key2") : null;
					Key3 = object.has("key3") ? object.isNull("key3") ? null : object.getJSONArray("key3") : null;
					Key4 = object.has("key4") ? object.isNull("key4") ? null : object.getJSONArray("key4") : null;
				
					// All seven arrays are passed, including any that are null, whenever the
					// response code is 200.
					UserDataPreferences.saveAdsId(mainActivity, bannerArray, fullscreenArray, videoArray, Key1, Key2, Key3, Key4);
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
				
				if (responseCode == 200) {
					// On a non-200 code or a null balance, the previous text stays and no error is
					// shown.
					if (todayBalance != null && txtbalance != null)
						txtbalance.setText(todayBalance);
				} 
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	BroadcastReceiver mReceiver = new ScreenReceiver();
	private HomeWatcher mHomeWatcher;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver from onCreateView and stops the home watcher started there.
		getActivity().unregisterReceiver(mReceiver);
		mHomeWatcher.stopWatch();
	}
	
	
}

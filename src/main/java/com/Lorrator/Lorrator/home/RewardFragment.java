/*
 * Builds the home reward screen, where each icon tile pushes another fragment onto the activity's
 * content frame with a named back-stack entry and sets the action bar title, and the share tile
 * sends a plain-text invite. When the view is created it also shows an interstitial ad as soon as
 * one loads (only when both stored id arrays exist), adds a banner ad when banner ids exist,
 * registers the screen on/off receiver, starts a home-button watcher and resets the shared
 * AppConstant flags. onDestroyView undoes the receiver and the watcher, so it relies on
 * onCreateView having completed those steps for the same view.
 */
package com.Lorrator.Lorrator.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.Lorrator.Lorrator.CommonUtilities;
import com.Lorrator.Lorrator.HomeWatcher;
import com.Lorrator.Lorrator.MainActivity;
import com.Lorrator.Lorrator.R;
import com.Lorrator.Lorrator.ScreenReceiver;
import com.Lorrator.Lorrator.Util.AppConstant;
import com.Lorrator.Lorrator.Util.UserDataPreferences;
import com.Lorrator.Lorrator.network.NetworkFragment;
import com.Lorrator.Lorrator.offer.OfferFragment;
import com.Lorrator.Lorrator.rechargehistory.RedeemHistoryFragment;
import com.Lorrator.Lorrator.redeem.RedeemFragment;
import com.Lorrator.Lorrator.wallet.WalletFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class RewardFragment extends Fragment implements OnClickListener {
    public static final String TAG = "Reward";
    private JSONArray videoArray;
    private Button btnSubmit;
    private EditText etQuery;
    private Spinner spinnerSubject;
    private String strQuery;
    private ArrayList<String> subjectList = new ArrayList<String>();
    private ArrayAdapter adapter;
    private RecyclerView helpHistoryListView;
    private RecyclerView.LayoutManager myLayoutManager;
    private ProgressBar progressBar;
    private ImageView imgGetCoin, imgHistory, imgShare, imgWallet, imgRecharge, imgTeam;
    /**
     * Set in onAttach; every tile listener and the ad code use it, so onCreateView relies on
     * onAttach having run first.
     */
    private MainActivity mainActivity;
    /**
     * Read from preferences in onCreateView; the ad code uses only index 1 of Key3, Key4 and
     * bannerArray.
     */
    private JSONArray Key3, Key4, bannerArray, fullscreenArray;
    private boolean isOpenAd;
    /**
     * Kept as a field so the ad listener can check isLoaded on the same instance it loaded.
     */
    private InterstitialAd interstitial;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) activity;
    }

    /**
     * Created once per fragment instance but registered per view, so each registerReceiver in
     * onCreateView is matched by the unregisterReceiver in onDestroyView.
     */
    BroadcastReceiver mReceiver = new ScreenReceiver();
    private HomeWatcher mHomeWatcher;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this needs onCreateView to have reached its registerReceiver call;
        // mHomeWatcher likewise must already be set.
        getActivity().unregisterReceiver(mReceiver);
        mHomeWatcher.stopWatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflating through a cloned inflater with this wrapper applies PollsTheme to the layout
        // whatever the activity's own theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        View view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.reward_frag, container, false);
        Key3 = UserDataPreferences.getKey3Ids(mainActivity);
        Key4 = UserDataPreferences.getKey4Ids(mainActivity);
        imgGetCoin = (ImageView) view.findViewById(R.id.imgGetCoin);
        imgGetCoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new OfferFragment();
                // add rather than replace keeps this fragment's view in place underneath, and the
                // back-stack entry lets Back pop the new screen and return here.
                mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, fragment).addToBackStack("Free Coin")
                        .commit();
                mainActivity.setActionbarTitle("Welcome to Apal");
            }
        });
        imgRecharge = (ImageView) view.findViewById(R.id.imgRecharge);
        imgRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new RedeemFragment();
                mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, fragment).addToBackStack("Recharge")
                        .commit();
                mainActivity.setActionbarTitle("Recharge");
            }
        });
        imgWallet = (ImageView) view.findViewById(R.id.imgWallet);
        imgWallet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new WalletFragment();
                mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, fragment).addToBackStack("Wallet")
                        .commit();
                mainActivity.setActionbarTitle("Wallet");
            }
        });


        imgShare = (ImageView) view.findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The stored share mobile number is concatenated into the message as the refer
                // code.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Eat More Apal and Get More Free Recharge with Your Team with This Refer Code" + UserDataPreferences.getShareMobileNo(mainActivity) + " And Get Unlimited Free Mobile Recharge.\n, Download From Here https://play.google.com/store/apps/details?id=com.Lorrator.Lorrator");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        imgHistory = (ImageView) view.findViewById(R.id.imgHistory);
        imgHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this tile catches failures; an exception is printed and no screen opens.
                try {
                    Fragment fragment = new RedeemHistoryFragment();
                    mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, fragment).addToBackStack("Recharge History")
                            .commit();
                    mainActivity.setActionbarTitle("Recharge History");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgTeam = (ImageView) view.findViewById(R.id.imgTeam);
        imgTeam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new NetworkFragment();
                mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, fragment).addToBackStack("Your Team")
                        .commit();
                mainActivity.setActionbarTitle("Your Team");
            }
        });

        // The interstitial is attempted only when both stored arrays are present, because
        // showFullScreen reads index 1 of each.
        if (null != Key3 && null != Key4) {
            showFullScreen();
        }
        final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(mReceiver, theFilter);
        // Records the current time in milliseconds, then sets the shared flags to their starting
        // state: no ad open and clicks allowed.
        UserDataPreferences.setTimer(mainActivity, Calendar.getInstance().getTimeInMillis());
        AppConstant.isAdOpened = false;
        AppConstant.isClickable = true;
        mHomeWatcher = new HomeWatcher(mainActivity);
        // Pressing or long-pressing Home clears isClickable, so code reading the shared flag later
        // sees clicks as disallowed until this view is created again.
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
        bannerArray = UserDataPreferences.getBannerIds(mainActivity);
        if (null != bannerArray) {
            try {
                // Requests from the emulator are marked as test-device requests.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                AdView adView = new AdView(mainActivity);
                adView.setAdSize(AdSize.BANNER);
                // If bannerArray has fewer than two entries, getString throws JSONException; the
                // catch below prints it and no banner is added.
                adView.setAdUnitId(bannerArray.getString(1));
                if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                    adView.loadAd(adRequest);
                }
                // The banner is created in code and appended to the adView4 container in the
                // inflated layout.
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.adView4);
                linearLayout.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    private void showFullScreen() {
        try {
            interstitial = new InterstitialAd(getActivity());
            // The ad unit id is whatever CommonUtilities.getban returns for index 1 of Key3 and of
            // Key4; a JSONException here is caught below and no interstitial loads.
            interstitial.setAdUnitId(CommonUtilities.getban(Key3.getString(1), Key4.getString(1)));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            // The listener shows the ad the moment loading finishes, so it appears over this
            // screen without any user action.
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


}

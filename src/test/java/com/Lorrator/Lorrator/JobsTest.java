/*
 * Each test launches MainActivity on a simulated device through Host. It drives the app by
 * clicking tiles, menu items and buttons, runs the main looper, and checks fragments, titles,
 * views, toasts and saved preferences against the data the local backend serves. Asynchronous
 * results are awaited with Host.idleUntil polling rather than fixed sleeps. The static helpers
 * here (top, open, walletBalance, openNotification, banner, text, teamList) are reused by
 * RulesTest.
 */
package com.Lorrator.Lorrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Lorrator.Lorrator.Notification.NotificationFragment;
import com.Lorrator.Lorrator.Util.AppConstant;
import com.Lorrator.Lorrator.Util.UserDataPreferences;
import com.Lorrator.Lorrator.home.RewardFragment;
import com.Lorrator.Lorrator.network.AdvanceNetworkFragment;
import com.Lorrator.Lorrator.network.NetworkFragment;
import com.Lorrator.Lorrator.offer.OfferFragment;
import com.Lorrator.Lorrator.rechargehistory.RedeemHistoryFragment;
import com.Lorrator.Lorrator.redeem.RedeemFragment;
import com.Lorrator.Lorrator.wallet.WalletFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** One test a job of ../shared/jobs.md, through MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    static final String SECOND_IMEI = "358240052222220";

    /**
     * Gives the fragment now in MainActivity's content frame, where the tests expect each screen
     * to appear.
     */
    static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    /**
     * Runs the main looper once after the click so the queued fragment transaction is committed
     * before the new top fragment is read. The tile id must exist in the current screen's view, or
     * findViewById gives null and the click throws.
     */
    static Fragment open(MainActivity activity, int tile) {
        top(activity).getView().findViewById(tile).performClick();
        Host.idle();
        return top(activity);
    }


    /**
     * The balance arrives asynchronously, hence the wait for non-empty text. The wallet screen is
     * left open, so callers press back before opening another screen.
     */
    static String walletBalance(MainActivity activity) throws Exception {
        Fragment wallet = open(activity, R.id.imgWallet);
        Host.idleUntil(() -> !text(wallet.getView(), R.id.txtbalance).isEmpty());
        return text(wallet.getView(), R.id.txtbalance);
    }

    static Fragment openNotification(MainActivity activity) {
        // Menu.FIRST is the options menu item the tests use to reach NotificationFragment.
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        Host.idle();
        return top(activity);
    }

    static AdView banner(Fragment fragment, int id) {
        // Takes the AdView as the first child of the container with this id, so the layout must
        // keep it there.
        return (AdView) ((ViewGroup) fragment.getView().findViewById(id)).getChildAt(0);
    }

    static int receivers() {
        // Counting the application's registered receivers before and after a screen shows whether
        // that screen unregisters what it registered.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
    }

    @Test
    public void startSavesTheRegisteredUserAndShowsHome() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        assertTrue(top(activity) instanceof RewardFragment);
        assertEquals("LR1001", UserDataPreferences.getUniqueId(activity));
    }

    @Test
    public void homeTilesOpenTheirScreensAndBackReturns() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        Object[][] tiles = {{R.id.imgGetCoin, OfferFragment.class, "Welcome to Apal"},
                {R.id.imgRecharge, RedeemFragment.class, "Recharge"}, {R.id.imgWallet, WalletFragment.class, "Wallet"},
                {R.id.imgHistory, RedeemHistoryFragment.class, "Recharge History"},
                {R.id.imgTeam, NetworkFragment.class, "Your Team"}};
        // Taken before any tile opens, this is the count that each return to home must match.
        int home = receivers();
        for (Object[] tile : tiles) {
            assertEquals(tile[1], open(activity, (Integer) tile[0]).getClass());
            assertEquals(tile[2], activity.getTitle().toString());
            // Each tile adds exactly one back stack entry, so one back press returns to
            // RewardFragment.
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            activity.onBackPressed();
            Host.idle();
            assertTrue(top(activity) instanceof RewardFragment);
            assertEquals(home, receivers());
        }
    }

    @Test
    public void shareSendsTheReferCode() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        open(activity, R.id.imgShare);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text must carry the user's refer code, 9876500001 in the backend data.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("9876500001"));
    }

    @Test
    public void walletShowsTheBalanceAndSavesTheAdIds() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        assertEquals("120", walletBalance(activity));
        // Both lengths come from the ad data saved by the wallet request;
        // screensLoadTheAdIdsSavedByTheWallet shows other screens reading it later.
        assertEquals(3, UserDataPreferences.getBannerIds(activity).length());
        assertEquals(8, UserDataPreferences.getKey1Ids(activity).length());
    }

    @Test
    public void historyShowsOneRowPerRecharge() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        ListView list = (ListView) open(activity, R.id.imgHistory).getView().findViewById(R.id.historyListView);
        // This user has two recharges; waiting on the child count covers the asynchronous load.
        Host.idleUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        // The fields are checked in row order: operator, amount, mobile number, date and remark.
        assertEquals(Arrays.asList("Vodafone", "20", "9876511111", "2016-02-14 18:40", "Pending"),
                Arrays.asList(text(row, R.id.txtOperatorName), text(row, R.id.txtAmount), text(row, R.id.txtMobileNo),
                        text(row, R.id.txtDate), text(row, R.id.txtRemark)));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static ViewGroup teamList(Fragment fragment) throws Exception {
        ViewGroup list = (ViewGroup) fragment.getView().findViewById(R.id.networkListView);
        // Rows appear only after the asynchronous task sets the adapter and a layout pass runs, so
        // this waits for at least one.
        Host.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void teamListsMembersThenAMembersTeam() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        Fragment team = open(activity, R.id.imgTeam);
        ViewGroup list = teamList(team);
        assertEquals(2, list.getChildCount());
        assertEquals("1. Sunil(9876500002)", text(list.getChildAt(0), R.id.txtName));
        // The count is the size of that member's own team, here 2, which is why tapping this row
        // opens a further screen.
        assertEquals("2", text(list.getChildAt(0), R.id.txtCount));
        list.getChildAt(0).findViewById(R.id.txtName).performClick();
        Host.idleUntil(() -> top(activity) instanceof AdvanceNetworkFragment);
        ViewGroup members = teamList(top(activity));
        assertEquals("2. Arjun", text(members.getChildAt(1), R.id.txtName));
        // The member screen is shown over the team list, which is hidden rather than removed, so
        // the same team fragment stays alive.
        assertTrue(team.isHidden());
    }

    @Test
    public void subscribeThenCancelFlipTheButtonsAndTheSavedState() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        int home = receivers();
        Fragment screen = openNotification(activity);
        assertEquals(NotificationFragment.TAG, activity.getTitle().toString());
        Button subscribe = (Button) screen.getView().findViewById(R.id.btnSubscribe);
        subscribe.performClick();
        // Subscribe is disabled once the request completes, which is the signal to stop waiting.
        Host.idleUntil(() -> !subscribe.isEnabled());
        assertEquals("Notifications subscribed", text(screen.getView(), R.id.txtResult));
        assertTrue(UserDataPreferences.isNotificationStatus(activity));
        // GCMID is the sender id and the package name joined by a colon.
        assertEquals(CommonUtilities.GOOGLE_SENDER_ID + ":" + activity.getPackageName(), ((NotificationFragment) screen).GCMID);
        activity.onBackPressed();
        Host.idle();
        // Leaving the screen must unregister the receivers it registered.
        assertEquals(home, receivers());
        Fragment again = openNotification(activity);
        // The saved subscribed state disables Subscribe when the screen is reopened, leaving only
        // Cancel.
        assertFalse(again.getView().findViewById(R.id.btnSubscribe).isEnabled());
        again.getView().findViewById(R.id.btnCancel).performClick();
        Host.idleUntil(() -> !again.getView().findViewById(R.id.btnCancel).isEnabled());
        assertEquals("Notifications cancelled", text(again.getView(), R.id.txtResult));
        assertFalse(UserDataPreferences.isNotificationStatus(activity));
    }

    @Test
    public void anAdViewedInsideTheWindowIsCredited() throws Exception {
        MainActivity activity = Host.launch(SECOND_IMEI);
        // SECOND_IMEI is used so the credit earned here does not change the registered user's
        // balance, which other tests assert.
        int balance = Integer.parseInt(walletBalance(activity));
        activity.onBackPressed();
        AdView ad = banner(openNotification(activity), R.id.adView1);
        ad.performClick();
        // Moving the saved timer sixty seconds back makes the second click look as if the ad had
        // been open that long, which the app credits.
        UserDataPreferences.setTimer(activity, Calendar.getInstance().getTimeInMillis() - 60000);
        ad.performClick();
        // For example, a balance of 40 must produce "You earned 2 coins. Your balance is 42".
        String credited = "You earned 2 coins. Your balance is " + (balance + 2);
        Host.idleUntil(() -> credited.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(credited, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensLoadTheAdIdsSavedByTheWallet() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        walletBalance(activity);
        activity.onBackPressed();
        Fragment history = open(activity, R.id.imgHistory);
        // The history screen builds its banner and interstitial from ids the wallet request saved,
        // so walletBalance must run first.
        assertEquals("ca-app-pub-1110000000000005/1000000005", banner(history, R.id.adView4).getAdUnitId());
        InterstitialAd interstitial = ReflectionHelpers.getField(history, "interstitial");
        assertEquals("ca-app-pub-2220000000000003/2000000003", ReflectionHelpers.getField(interstitial, "adUnitId"));
        // The interstitial must already be loaded once the screen is open.
        assertTrue(interstitial.isLoaded());
        activity.onBackPressed();
        Fragment notification = openNotification(activity);
        // The notification screen uses ids that differ from the history screen's.
        assertEquals("ca-app-pub-4172839405617283/5000000012", banner(notification, R.id.adView1).getAdUnitId());
        InterstitialAd fullscreen = ReflectionHelpers.getField(notification, "interstitial");
        assertEquals("ca-app-pub-4172839405617283/6000000020", ReflectionHelpers.getField(fullscreen, "adUnitId"));
    }

    @Test
    public void screenAndHomeKeySetTheAdFlags() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        AppConstant.isAdOpened = true;
        // Broadcasts are delivered on the main looper, so each one is followed by Host.idle before
        // the flags are read.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle();
        // Screen off clears both AppConstant.isAdOpened and AppConstant.isClickable.
        assertFalse(AppConstant.isAdOpened || AppConstant.isClickable);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.idle();
        assertTrue(AppConstant.isClickable);
        AppConstant.isAdOpened = true;
        // This broadcast reaches HomeWatcher's receiver with reason "homekey", and it must clear
        // the flags just as screen off does.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Host.idle();
        assertFalse(AppConstant.isAdOpened || AppConstant.isClickable);
    }

    @Test
    public void commonUtilitiesWorkOnTheBackendsData() throws Exception {
        MainActivity activity = Host.launch(SECOND_IMEI);
        // SECOND_IMEI is registered in the backend data, so isDeviceRegister succeeds.
        assertTrue(CommonUtilities.isDeviceRegister(activity));
        CommonUtilities.getUserDetail();
        assertEquals("9876500006", CommonUtilities.mobile);
        // Each list starts with a prompt entry. The names after it depend on the static
        // countryName or stateName, so those fields must be set before getState and getCity are
        // called.
        assertEquals(Arrays.asList("Select the Country", "India", "Nepal"), CommonUtilities.getCountry());
        CommonUtilities.countryName = "India";
        assertEquals(Arrays.asList("Select the State", "Gujarat", "Kerala"), CommonUtilities.getState());
        CommonUtilities.stateName = "Kerala";
        assertEquals(Arrays.asList("Select the City", "Kochi"), CommonUtilities.getCity());
        Calendar twoYearsAgo = Calendar.getInstance();
        // 800 days is about 2.19 years, so year must return the whole years elapsed, 2.
        twoYearsAgo.add(Calendar.DAY_OF_MONTH, -800);
        assertEquals(2, CommonUtilities.year(twoYearsAgo.getTime()));
        assertTrue(CommonUtilities.isConnectingToInternet(CommonUtilities.mContext));
        // In this test environment the app is not reported as installed from a store.
        assertFalse(CommonUtilities.isDownloadFromStore(CommonUtilities.mContext));
        assertTrue(CommonUtilities.getKey(activity).endsWith(",f%cku2,km6&^l,ok8*cy,9b2h*u,6km^2x"));
        // The key must split into 18 comma-separated parts, ending in the fixed five shown above.
        assertEquals(18, CommonUtilities.getKey(activity).split(",").length);
    }
}

/*
 * Checks the rules behind the jobs. First come CommonUtilities' parsers (ad id tokens, dates,
 * YouTube thumbnail urls). Then come app flows, built on JobsTest's helpers, with one condition
 * changed: an ad closed too soon, a member with no team, no network, an unknown device, a stopped
 * backend or the plain-HTTP client. Tests that change the backend process or the static isHTTPs
 * flag restore it in a finally block, so later tests see the usual setup.
 */
package com.Lorrator.Lorrator;

import static com.Lorrator.Lorrator.JobsTest.open;
import static com.Lorrator.Lorrator.JobsTest.teamList;
import static com.Lorrator.Lorrator.JobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lorrator.Lorrator.Util.UserDataPreferences;
import com.Lorrator.Lorrator.network.NetworkFragment;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void getbanDecodesTokensIntoAnAdUnitId() {
        // The first argument gives the digits before the slash and the second those after. The
        // test expects a token missing from the table, here "unknown", to add no digit.
        assertEquals("ca-app-pub-109/23", CommonUtilities.getban("L:H1C2M%$QPLAMZ$LM^()5", "LKD64^&%C$unknown$POZXB45%0"));
    }

    @Test
    public void getDateReadsDotNetDatesInIndianTime() {
        // Epoch 0 is midnight UTC, shown as 05:30 AM at the UTC+5:30 offset. Text not in the
        // /Date(ms)/ form gives the dash placeholder.
        assertEquals("01-01-1970 05:30 AM", CommonUtilities.getDate("/Date(0)/"));
        assertEquals("----------", CommonUtilities.getDate("yesterday"));
    }

    @Test
    public void youtubeThumbnailsComeFromTheVParameterOrPath() {
        // A v query parameter gives the 0.jpg thumbnail and a /v/ path segment gives default.jpg;
        // a url with neither falls back to the noimagefound id.
        assertEquals("http://img.youtube.com/vi/abc123/0.jpg",
                CommonUtilities.getYoutubeThumbnailUrl("https://www.youtube.com/watch?v=abc123&t=5"));
        assertEquals("http://img.youtube.com/vi/xyz789/default.jpg",
                CommonUtilities.getYoutubeThumbnailUrl("https://www.youtube.com/v/xyz789?version=3"));
        assertEquals("http://img.youtube.com/vi/noimagefound/default.jpg",
                CommonUtilities.getYoutubeThumbnailUrl("https://vimeo.com/42"));
    }

    @Test
    public void anAdClosedWithinThirtySecondsIsNotCredited() throws Exception {
        MainActivity activity = Host.launch(JobsTest.SECOND_IMEI);
        String balance = JobsTest.walletBalance(activity);
        activity.onBackPressed();
        AdView ad = JobsTest.banner(JobsTest.openNotification(activity), R.id.adView1);
        // The clicks come back to back with no setTimer between them, unlike the crediting test in
        // JobsTest, so no toast may appear and the balance must stay the same.
        ad.performClick();
        ad.performClick();
        // The sleep gives any background request time to finish before the toast is checked.
        Thread.sleep(2000);
        Host.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(balance, JobsTest.walletBalance(activity));
    }

    @Test
    public void aTeamMemberWithNoTeamOpensNothing() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        ViewGroup list = teamList(open(activity, R.id.imgTeam));
        // The second member has no team of their own, so tapping that name must leave the team
        // list on top.
        list.getChildAt(1).findViewById(R.id.txtName).performClick();
        Thread.sleep(2000);
        Host.idle();
        assertTrue(top(activity) instanceof NetworkFragment);
    }

    @Test
    public void offlineTheTeamTapShowsTheNetworkError() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        ViewGroup list = teamList(open(activity, R.id.imgTeam));
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both mobile and Wi-Fi are marked disconnected, so no network type reports a connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        list.getChildAt(0).findViewById(R.id.txtName).performClick();
        // The toast is read without idling the looper, so the offline check must run inside the
        // click handler itself.
        assertEquals("No internet connection. Please check your network.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnregisteredDeviceOpensAndIsToldItsUserIsNotFound() throws Exception {
        MainActivity activity = Host.launch("358240059999990");
        // An unregistered device saves an empty unique id, and requests made with it are answered
        // "User not found".
        assertEquals("", UserDataPreferences.getUniqueId(activity));
        open(activity, R.id.imgHistory);
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerGivesTheUnableToConnectToast() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        // One backend process serves all tests, so it is started again in finally even when the
        // assertion fails.
        Host.stopBackend();
        try {
            open(activity, R.id.imgHistory);
            Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Unable to connect to the server. Please try again later.", ShadowToast.getTextOfLatestToast());
        } finally {
            Host.startBackend();
        }
    }

    @Test
    public void withoutHttpsTheJsonParserCarriesTheRequests() throws Exception {
        MainActivity activity = Host.launch(Host.REGISTERED_IMEI);
        // isHTTPs is static and read on each request, so it is reset in finally for the tests that
        // follow.
        CommonUtilities.isHTTPs = false;
        try {
            Fragment history = open(activity, R.id.imgHistory);
            ListView list = (ListView) history.getView().findViewById(R.id.historyListView);
            Host.idleUntil(() -> list.getChildCount() == 2);
            // The first row holds the user's first recharge, which shows that the plain-HTTP
            // client reaches the same data.
            assertEquals("Airtel", JobsTest.text(list.getChildAt(0), R.id.txtOperatorName));
        } finally {
            CommonUtilities.isHTTPs = true;
        }
    }
}

/*
 * Robolectric tests for the main screen, WifiConnectActivity, plus static helpers that
 * FloatingTest and NotificationAndSpeedTest import. network builds a scan result, nearby fakes the
 * connection and the scan results, launch starts the screen from the launcher intent, idle
 * advances the main looper's clock, and row and shown read list rows through the adapter. The
 * tests cover scan order and rescans, the delayed search filter, the ad banner, connection status
 * in rows, the end of the notifier thread, and location permission and settings requests. Delays
 * are driven by idling the paused main looper, so they are checked to the millisecond.
 */
package com.lanvavik.passwordsplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /**
     * Only SSID, BSSID and level are set; every other field of the scan result keeps its default.
     */
    static ScanResult network(String ssid, String bssid, int level) {
        ScanResult scanResult = new ScanResult();
        scanResult.SSID = ssid;
        scanResult.BSSID = bssid;
        scanResult.level = level;
        return scanResult;
    }

    /** Connects to bssid and gives these networks as the scan's results. */
    static void nearby(WifiManager wifiManager, String bssid, ScanResult... networks) {
        // Only the BSSID is faked, which is what the adapter compares with each row's BSSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        // Each call replaces both the connection and the results, so a test can change them
        // between scans.
        shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(Arrays.asList(networks)));
    }

    /** Starts the app as the launcher does and lets its first scan arrive. */
    static WifiConnectActivity launch(Context app) {
        // Uses the manifest's launcher intent, so the activity gets the same intent the launcher
        // would give it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WifiConnectActivity activity = Robolectric.buildActivity(WifiConnectActivity.class, intent).setup().get();
        // Runs the tasks already due on the main looper, which delivers the first scan, without
        // moving the clock.
        idle(Duration.ZERO);
        return activity;
    }

    static void idle(Duration duration) {
        // Moves the paused main looper's clock forward by duration and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static String row(Activity activity, int position, int id) {
        ListView list = (ListView) activity.findViewById(R.id.list_wifi);
        // Builds a fresh row each time (convertView is null), so the text reflects the adapter's
        // current data and connection state.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> shown(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list_wifi)).getAdapter();
        List<String> ssids = new ArrayList<String>();
        // Counts rows through the adapter, so a filtered list yields only the rows that pass the
        // filter.
        for (int i = 0; i < adapter.getCount(); i++) {
            ssids.add(row(activity, i, R.id.txt_ssid));
        }
        return ssids;
    }

    @Test
    public void launcherOpensMainScreen() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WifiConnectActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = launch(app);
        assertTrue(activity.findViewById(R.id.list_wifi) instanceof ListView);
        assertTrue(activity.findViewById(R.id.search_box) instanceof AutoCompleteTextView);
        assertTrue(activity.findViewById(R.id.ib_back) instanceof ImageButton);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void backButtonFinishes() {
        Activity activity = launch(app);
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnceTheAdHasLoaded() {
        // create() alone with no idling, so the AdView's posted load has not run yet.
        Activity activity = Robolectric.buildActivity(WifiConnectActivity.class).create().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // Idling runs the posted onAdLoaded, which must make the banner visible.
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void scanListsStrongestFirstWithConnectedOnTopAndRescans() {
        // The connected BSSID b3 belongs to Home at -70, which goes on top; the others sort by
        // level, -40 before -80.
        nearby(wifiManager, "b3", network("Weak", "b1", -80), network("Strong", "b2", -40), network("Home", "b3", -70));
        Activity activity = launch(app);
        assertEquals(Arrays.asList("Home", "Strong", "Weak"), shown(activity));

        // New results only appear at the next scan.
        nearby(wifiManager, "b3", network("Later", "b4", -50));
        // At 4900 ms the old three rows remain, and at 5000 ms the rescan replaces them, so the
        // rescan interval is 5 s.
        idle(Duration.ofMillis(4900));
        assertEquals(3, shown(activity).size());
        idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList("Later"), shown(activity));

        nearby(wifiManager, "b3", network("On", "b5", -50));
        // A Wi-Fi-enabled broadcast must trigger a scan at once, without waiting for the timer.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("On"), shown(activity));
    }

    @Test
    public void searchFiltersAnyCaseAfterPauseAndBlankShowsAll() {
        // "caf" must match MyCafe and CAFE-2 in any case, but not Airport, and the rows keep their
        // order by level.
        nearby(wifiManager, "none", network("MyCafe", "b1", -40), network("Airport", "b2", -50), network("CAFE-2", "b3", -60));
        Activity activity = launch(app);
        TextView search = (TextView) activity.findViewById(R.id.search_box);

        search.setText("caf");
        // The filter runs 500 ms after the last change: at 499 ms all three rows remain, and 1 ms
        // later it applies.
        idle(Duration.ofMillis(499));
        assertEquals(3, shown(activity).size());
        idle(Duration.ofMillis(1));
        assertEquals(Arrays.asList("MyCafe", "CAFE-2"), shown(activity));

        // Text that is only spaces counts as blank and restores the full list.
        search.setText("   ");
        idle(Duration.ofMillis(500));
        assertEquals(Arrays.asList("MyCafe", "Airport", "CAFE-2"), shown(activity));
    }

    @Test
    public void searchBeforeTheFirstScanShowsAnEmptyList() {
        // With the scan failing, no results ever arrive, and filtering must still give zero rows
        // rather than fail.
        shadowOf(wifiManager).setStartScanSucceeds(false);
        Activity activity = launch(app);
        ((TextView) activity.findViewById(R.id.search_box)).setText("caf");
        idle(Duration.ofMillis(500));
        assertEquals(0, shown(activity).size());
    }

    @Test
    public void notificationThreadEndsWhenTheScreenIsDestroyed() throws InterruptedException {
        // A snapshot of live threads, so that the screen's own thread can be found as the
        // difference.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        ActivityController<WifiConnectActivity> controller = Robolectric.buildActivity(WifiConnectActivity.class).setup();
        Thread notifier = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The notifier is recognised as a new thread whose class is declared inside
            // WifiConnectActivity.
            if (!before.contains(thread) && thread.getClass().getEnclosingClass() == WifiConnectActivity.class) {
                notifier = thread;
            }
        }
        assertTrue(notifier.isAlive());
        controller.pause().stop().destroy();
        // Destroying the screen must end that thread within 3 s.
        notifier.join(3000);
        assertFalse(notifier.isAlive());
    }

    @Test
    public void connectedNetworkRowShowsConnectionState() {
        // Home at b1 is connected, so it is row 0 despite a weaker signal than Other.
        nearby(wifiManager, "b1", network("Home", "b1", -70), network("Other", "b2", -40));
        Activity activity = launch(app);

        // A CONNECTING broadcast must show "Connecting..." on the connected row only.
        app.sendBroadcast(networkState(NetworkInfo.DetailedState.CONNECTING, NetworkInfo.State.CONNECTING));
        idle(Duration.ZERO);
        assertEquals("Connecting...", row(activity, 0, R.id.txt_status));
        // Row 1 does not match the connected BSSID, so its status stays blank.
        assertEquals("", row(activity, 1, R.id.txt_status));

        app.sendBroadcast(networkState(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED));
        idle(Duration.ZERO);
        // Home must still be row 0 after the state changes.
        assertEquals("Home", row(activity, 0, R.id.txt_ssid));
        assertEquals("Connected", row(activity, 0, R.id.txt_status));
    }

    private static Intent networkState(NetworkInfo.DetailedState detailedState, NetworkInfo.State state) {
        // A Wi-Fi NetworkInfo in the given states, marked available, as a NETWORK_STATE_CHANGED
        // broadcast carries it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailedState, ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void locationOnAsksNothingMore() {
        ShadowActivity activity = shadowOf(launch(app));
        // Launch must ask for coarse location; Robolectric records the request as an activity
        // started for a result.
        assertEquals(android.Manifest.permission.ACCESS_COARSE_LOCATION, activity.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, activity.getNextStartedActivityForResult().intent.getAction());
        // With location on, nothing more is started after the permission request.
        assertNull(activity.getNextStartedActivityForResult());
    }

    @Test
    public void locationOffAsksForSettingsAndHandlesTheReply() {
        // Turning GPS off makes the screen ask the user to turn location on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowActivity activity = shadowOf(launch(app));
        ShadowActivity.IntentForResult resolution = activity.getNextStartedActivityForResult();
        // The reply below is delivered for this same request intent.
        assertEquals(199, resolution.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());

        // An OK reply gives a toast and a dialog whose positive button opens the location
        // settings.
        activity.receiveResult(resolution.intent, Activity.RESULT_OK, null);
        assertEquals("Location enabled by user!", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location Services Not Active", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, activity.getNextStartedActivity().getAction());

        // A cancelled reply shows the cancel toast instead.
        activity.receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Location not enabled, user cancelled.", ShadowToast.getTextOfLatestToast());
    }
}

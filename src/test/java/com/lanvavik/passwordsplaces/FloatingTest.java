/*
 * Robolectric tests for the path from a tapped row of the main list to the Floating window. A tap
 * must send an intent that the manifest resolves to Floating, with the tapped network in
 * EXTRA_HOTSPOT. The tests check the window's title, password text, its two buttons, and the
 * change tracking of the password field. Helpers from WifiConnectActivityTest set up the scan and
 * launch the main screen first.
 */
package com.lanvavik.passwordsplaces;

import static com.lanvavik.passwordsplaces.WifiConnectActivityTest.idle;
import static com.lanvavik.passwordsplaces.WifiConnectActivityTest.launch;
import static com.lanvavik.passwordsplaces.WifiConnectActivityTest.nearby;
import static com.lanvavik.passwordsplaces.WifiConnectActivityTest.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.passwordsplaces.wificonnector.ChangingAwareEditText;
import com.lanvavik.passwordsplaces.wificonnector.Floating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private WifiConnectActivity main;

    /** Opens the main screen with the networks Alpha and Beta, in that order. */
    private void launchWithTwoNetworks() {
        // BSSID "none" matches neither network, so neither is pinned to the top as the connected
        // one.
        nearby((WifiManager) app.getSystemService(Context.WIFI_SERVICE), "none",
                network("Alpha", "b1", -40), network("Beta", "b2", -60));
        main = launch(app);
    }

    /** Taps a row and opens the window that the manifest gives for the intent that the tap sends. */
    private Floating tap(int position) {
        ((ListView) main.findViewById(R.id.list_wifi)).performItemClick(null, position, position);
        // Robolectric records the started intent instead of opening the activity, so it is taken
        // from the recording here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager checks the manifest's intent filter, not only a
        // class named in the intent.
        assertEquals(Floating.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup runs create, start and resume with the tapped intent, so getIntent returns that
        // intent.
        return Robolectric.buildActivity(Floating.class, intent).setup().get();
    }

    private static Button button(Floating floating, int index) {
        return (Button) ((ViewGroup) floating.findViewById(R.id.buttons)).getChildAt(index);
    }

    @Test
    public void tappedNetworkOpensItsWindowWhoseSettingButtonOpensWifiSettings() {
        launchWithTwoNetworks();
        Floating floating = tap(1);
        assertEquals("Beta", floating.getTitle().toString());
        // For Beta in this set-up, the password text ends with "Click to Setting" and the first
        // button reads "Setting".
        assertTrue(((TextView) floating.findViewById(R.id.Password_TextView)).getText().toString().endsWith("Click to Setting"));
        assertEquals("Setting", button(floating, 0).getText().toString());
        button(floating, 0).performClick();
        // Clicking Setting must both open the system Wi-Fi settings and finish the window.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(floating.isFinishing());

        ((TextView) main.findViewById(R.id.search_box)).setText("bet");
        // 500 ms is the pause after typing that the search waits for before it filters.
        idle(Duration.ofMillis(500));
        // The tap must send the network of the filtered row, not Alpha, which was at position 0
        // before.
        ScanResult shown = tap(0).getIntent().getParcelableExtra(Floating.EXTRA_HOTSPOT);
        assertEquals("Beta", shown.SSID);
    }

    @Test
    public void cancelClosesTheWindow() {
        launchWithTwoNetworks();
        Floating floating = tap(0);
        // Button 1 is Cancel; clicking it finishes the window through BaseContent's cancel
        // listener.
        assertEquals("Cancel", button(floating, 1).getText().toString());
        button(floating, 1).performClick();
        assertTrue(floating.isFinishing());
    }

    @Test
    public void passwordFieldKnowsItWasChanged() {
        launchWithTwoNetworks();
        ChangingAwareEditText password = (ChangingAwareEditText) tap(0).findViewById(R.id.Password_EditText);
        // A fresh field reports unchanged, and setText must flip it to changed.
        assertFalse(password.getChanged());
        password.setText("secret");
        assertTrue(password.getChanged());
    }
}

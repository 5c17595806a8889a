/*
 * Robolectric tests for the connection notification that the main screen posts and for the
 * speed-test screen it can open. The notification test fakes a connection, launches the main
 * screen and waits for one notification. The speed test serves a download from a local HttpServer
 * at the address in speed_test_url, then runs again with the server stopped. Both use waitFor,
 * because their results are posted to the main looper from other threads.
 */
package com.lanvavik.passwordsplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndSpeedTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until done says so, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled between checks because results arrive as posts to the main looper;
        // sleeping alone would never run them.
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so that a timeout fails the test instead of falling
        // through.
        assertTrue(done.call());
    }

    @Test
    public void notificationShowsSsidSignalAndOpensAppAndSpeedTest() throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setRssi(-65);
        shadowOf(wifiManager).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        WifiConnectActivityTest.launch(app);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notificationManager.getActiveNotifications().length == 1;
            }
        });
        Notification notification = shadowOf(notificationManager).getNotification(1);
        // WifiInfo returns the SSID wrapped in quotes; the notification must show it without them,
        // as checked below.
        assertEquals("\"Home\"", info.getSSID());
        // contentView is a RemoteViews, and apply inflates it into real views so their text can be
        // read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Home", ((TextView) view.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Signal : 35 %", ((TextView) view.findViewById(R.id.textView2)).getText().toString());
        ImageView icon = (ImageView) view.findViewById(R.id.notif_icon);
        // The icon is compared by the resource it was created from.
        assertEquals(R.drawable.signal_wifi2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(WifiConnectActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The speed button inside the notification must start ScanActivitySpeedTest, which is
        // recorded on the application.
        view.findViewById(R.id.btn_checkspeed).performClick();
        assertEquals(ScanActivitySpeedTest.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private TextView speedTest() throws Exception {
        final TextView result = (TextView) Robolectric.buildActivity(ScanActivitySpeedTest.class,
                new Intent(app, ScanActivitySpeedTest.class)).setup().get().findViewById(R.id.speed_result);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done once the text no longer begins with "Testing", that is, once some result
                // has been set.
                return !result.getText().toString().startsWith("Testing");
            }
        });
        return result;
    }

    @Test
    public void speedTestTimesTheDownloadOrSaysItFailed() throws Exception {
        Uri url = Uri.parse(app.getString(R.string.speed_test_url));
        // Binds to the host and port of the URL that the screen will fetch, so no outside network
        // is used; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // 1 << 20 is 1,048,576 zero bytes, and the length is sent in the headers before
                // the body.
                byte[] body = new byte[1 << 20];
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            String speed = speedTest().getText().toString();
            // The text must be digits, a point, two decimals and " Mbps", and must not round to
            // zero.
            assertTrue(speed, speed.matches("\\d+\\.\\d\\d Mbps") && !speed.equals("0.00 Mbps"));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the connection fails, so the IOException path must show the
        // failure text.
        assertEquals("Speed test failed", speedTest().getText().toString());
    }
}

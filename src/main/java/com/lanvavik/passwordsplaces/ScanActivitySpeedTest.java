/*
 * Runs a download speed test off the main thread and posts the result, or a failure message, back
 * to the UI thread. Speed is the size of the whole download divided by the time it took, in
 * megabits per second.
 */
package com.lanvavik.passwordsplaces;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Times a download from R.string.speed_test_url and shows the speed in Mbps.
 */
public class ScanActivitySpeedTest extends Activity {
    private TextView txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        txtResult = (TextView) findViewById(R.id.speed_result);
        final String url = getString(R.string.speed_test_url);
        // The network may not be used on the main thread.
        new Thread() {
            @Override
            public void run() {
                String text;
                try {
                    // An IOException from opening the URL or from reading it shows the failure
                    // text in place of a number.
                    text = String.format("%.2f Mbps", download(url));
                } catch (IOException e) {
                    text = "Speed test failed";
                }
                final String result = text;
                // Views may only be touched on the UI thread, so the finished text is posted back
                // to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtResult.setText(result);
                    }
                });
            }
        }.start();
    }

    /** Downloads the whole file and returns megabits per second. */
    private static double download(String url) throws IOException {
        byte[] buffer = new byte[8192];
        long bytes = 0;
        long start = System.nanoTime();
        // The timer starts before the connection opens, so connection setup counts in the measured
        // time.
        InputStream in = new URL(url).openStream();
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes += n;
            }
        } finally {
            in.close();
        }
        // Clamping the elapsed time to at least 1 ns keeps the division below from dividing by
        // zero.
        double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
        // For example, 1,048,576 bytes in 0.5 s gives 8,388,608 bits / 0.5 / 1e6 = 16.78 Mbps
        // after formatting.
        return bytes * 8 / seconds / 1e6;
    }
}

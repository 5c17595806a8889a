/*
 * Builds a window for one scanned network taken from the starting intent. It wraps that network in
 * a BaseContent, shows the content's title and view, adds one button per content button, and
 * passes context-menu events on to the content.
 */
package com.lanvavik.passwordsplaces.wificonnector;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvavik.passwordsplaces.R;

/**
 * The window that answers action CONNECT_OR_EDIT for the network in extra HOTSPOT.
 */
public class Floating extends Activity {
    public static final String EXTRA_HOTSPOT = "com.lanvavik.passwordsplaces.extra.HOTSPOT";
    private BaseContent mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floating);
        // A missing extra gives null, which is passed on to the content unchanged.
        ScanResult hotspot = getIntent().getParcelableExtra(EXTRA_HOTSPOT);
        // Whatever the network, a ChangeForgetSetting is built, using the WifiManager from the
        // application context.
        mContent = new ChangeForgetSetting(this, (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE), hotspot);
        setTitle(mContent.getTitle());
        ((ViewGroup) findViewById(R.id.content)).addView(mContent.getView());
        // Registering the content view lets a long press on it open a context menu, which the two
        // overrides below hand to the content.
        registerForContextMenu(mContent.getView());
        ViewGroup buttons = (ViewGroup) findViewById(R.id.buttons);
        // Buttons are added in index order, so index 0 is the leftmost child of the buttons group.
        for (int i = 0; i < mContent.getButtonCount(); i++) {
            Button button = new Button(this);
            button.setText(mContent.getButtonText(i));
            button.setOnClickListener(mContent.getButtonOnClickListener(i));
            buttons.addView(button);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        mContent.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return mContent.onContextItemSelected(item);
    }
}

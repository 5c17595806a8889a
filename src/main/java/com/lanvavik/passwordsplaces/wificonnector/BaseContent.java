/*
 * Base class for the content that a Floating window shows for one scanned network. The constructor
 * inflates base_content into mView. Floating adds that view, uses getTitle as its title, and
 * creates one button for each index below getButtonCount, taking each button's text and listener
 * from the matching methods. Context-menu calls on the view are passed on to the subclass.
 */
package com.lanvavik.passwordsplaces.wificonnector;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.lanvavik.passwordsplaces.R;

/**
 * What the floating window shows for one network: a title, the content view and its buttons.
 */
public abstract class BaseContent {
    protected final Floating mFloating;
    protected final WifiManager mWifiManager;
    protected final ScanResult mScanResult;
    protected final View mView;

    /** Closes the floating window. */
    protected View.OnClickListener mCancelOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFloating.finish();
        }
    };

    public BaseContent(Floating floating, WifiManager wifiManager, ScanResult scanResult) {
        mFloating = floating;
        mWifiManager = wifiManager;
        mScanResult = scanResult;
        // Inflated with no parent; Floating attaches it to its own content group.
        mView = floating.getLayoutInflater().inflate(R.layout.base_content, null);
    }

    public View getView() {
        return mView;
    }

    public String getCancelString() {
        return mFloating.getString(android.R.string.cancel);
    }

    public abstract CharSequence getTitle();

    public abstract int getButtonCount();

    /**
     * Indices run from 0 to getButtonCount() - 1, and Floating lays the buttons out in that order.
     */
    public abstract CharSequence getButtonText(int index);

    public abstract View.OnClickListener getButtonOnClickListener(int index);

    /**
     * Called for the content view, which Floating registers for a context menu.
     */
    public abstract void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo);

    public abstract boolean onContextItemSelected(MenuItem item);
}

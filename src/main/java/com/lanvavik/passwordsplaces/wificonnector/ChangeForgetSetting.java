/*
 * Builds the dialog body shown for a scanned network when it cannot be handled in place. The
 * constructor hides the status, speed, signal, IP, security and password widgets of the inherited
 * view and replaces the password label with a notice. The title is the network's SSID, and two
 * buttons come from the index-matched listener array. The Setting button calls
 * WifiConnectActivity.showSetWifi and then finishes the floating host, and the other button uses
 * the inherited cancel listener.
 */
package com.lanvavik.passwordsplaces.wificonnector;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.passwordsplaces.R;
import com.lanvavik.passwordsplaces.WifiConnectActivity;

public class ChangeForgetSetting extends BaseContent {

    @Override
    public View.OnClickListener getButtonOnClickListener(int index) {
        // The index must lie in 0..getButtonCount()-1; any other value throws
        // ArrayIndexOutOfBoundsException.
        return mOnClickListeners[index];
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /**
     * Returning false reports the item as not handled, which fits because onCreateContextMenu adds
     * no items.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public CharSequence getTitle() {
        return mScanResult.SSID;
    }

    @Override
    public int getButtonCount() {
        return mOnClickListeners.length;
    }

    @Override
    public CharSequence getButtonText(int index) {
        // Indexes must match mOnClickListeners: 0 is Setting, 1 is cancel. An added listener
        // without a case here gets null text.
        switch (index) {
            case 0:
                return "Setting";
            case 1:
                return getCancelString();
            default:
                return null;
        }
    }

    public ChangeForgetSetting(Floating floating, WifiManager wifiManager, ScanResult scanResult) {
        super(floating, wifiManager, scanResult);
        mView.findViewById(R.id.Status).setVisibility(View.GONE);
        mView.findViewById(R.id.Speed).setVisibility(View.GONE);
        mView.findViewById(R.id.signal).setVisibility(View.GONE);
        mView.findViewById(R.id.IPAddress).setVisibility(View.GONE);
        mView.findViewById(R.id.security).setVisibility(View.GONE);
        mView.findViewById(R.id.Password_EditText).setVisibility(View.GONE);
        mView.findViewById(R.id.ShowPassword_CheckBox).setVisibility(View.GONE);
        ((TextView) mView.findViewById(R.id.Password_TextView)).setText("Because of Android security issues, You cannot use this feature on Android 6.0 (and higher versions) Click to Setting");
    }

    private View.OnClickListener mSettingOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WifiConnectActivity.showSetWifi();
            mFloating.finish();
        }

    };

    /**
     * Order sets the button indexes; mSettingOnClick is declared above, so it is already assigned
     * here.
     */
    View.OnClickListener[] mOnClickListeners = {mSettingOnClick, mCancelOnClick};
}

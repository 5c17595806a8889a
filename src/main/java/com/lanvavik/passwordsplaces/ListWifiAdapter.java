/*
 * Supplies ListView rows from a list of scan results handed in by add. Each row shows the
 * network's SSID, and the row whose BSSID matches the phone's current connection also shows a
 * status read from WifiConnectActivity.WIFI_STATE_CONNECT. That status is read again on every
 * getView call. The list is held by reference until the next add replaces it.
 */
package com.lanvavik.passwordsplaces;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the Wi-Fi list: the SSID, and for the network the phone is on, whether it is
 * connecting or connected (WifiConnectActivity.WIFI_STATE_CONNECT).
 */
public class ListWifiAdapter extends BaseAdapter {
    private final Context mContext;
    private final WifiManager mWifiManager;
    private List<ScanResult> mList;

    public ListWifiAdapter(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** Replaces the list shown; call notifyDataSetChanged() after it. */
    public void add(List<ScanResult> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // Before the first add, mList is null, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ScanResult getItem(int position) {
        // Valid only for positions below getCount(); there is no null or range check here.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and both text views are set below on every call, so
            // no stale text from another network remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi, parent, false);
        }
        ScanResult scanResult = mList.get(position);
        ((TextView) convertView.findViewById(R.id.txt_ssid)).setText(scanResult.SSID);
        // The empty default clears the status on every row that is not the connected one,
        // including recycled rows.
        String status = "";
        // The connection is queried for each row, so a change of connected BSSID shows at the next
        // redraw without a new add.
        String bssid = mWifiManager.getConnectionInfo().getBSSID();
        if (bssid != null && bssid.equals(scanResult.BSSID)) {
            // A state of 1 shows "Connecting..." and 2 shows "Connected"; any other value leaves
            // even the connected row blank.
            if (WifiConnectActivity.WIFI_STATE_CONNECT == 1) {
                status = "Connecting...";
            } else if (WifiConnectActivity.WIFI_STATE_CONNECT == 2) {
                status = "Connected";
            }
        }
        ((TextView) convertView.findViewById(R.id.txt_status)).setText(status);
        return convertView;
    }
}

/*
 * Shows wifi status: the view hides while wifi is disabled or disabling, shows a connecting or
 * disconnected icon for those network states, and shows signal bars once connected. A single
 * receiver handles wifi state, network state and RSSI broadcasts. It is registered on attach and
 * removed on detach. Bars come from the manager's current connection info rather than from intent
 * extras.
 */
package com.tallemex.tranair.ui.fakebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tallemex.tranair.R;

/**
 * ImageView that shows/hides itself based on whether wifi is enabled.  Also responds to the connection state and signal strength.
 */
public class WifiStatusView extends ImageView {
    private WifiManager mWifiMgr;

    public WifiStatusView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            setImageResource(R.drawable.ic_wifi_3);
        } else {
            // mWifiMgr is assigned only here, and before the receiver is registered, so
            // updateDisplay never runs before it exists.
            mWifiMgr = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Wifi state and network state are sticky broadcasts, so their current values arrive
            // right after registration and set the initial visibility and icon.
            getContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            getContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            getContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A single unregister call removes the receiver for all three filters.
        if (!isInEditMode()) getContext().unregisterReceiver(wifiReceiver);
    }

    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
                updateDisplay();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equalsIgnoreCase(intent.getAction())) {
                // The coarse NetworkInfo state chooses the icon. CONNECTED defers to updateDisplay
                // so that signal bars are drawn.
                NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                switch (ni.getState()) {
                    case CONNECTED:
                        updateDisplay();
                        break;
                    case CONNECTING:
                        setImageResource(R.drawable.ic_wifi_connecting);
                        break;
                    case DISCONNECTED:
                    case DISCONNECTING:
                    case SUSPENDED:
                    case UNKNOWN:
                        setImageResource(R.drawable.ic_wifi_disconnected);
                        break;
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // If the extra is missing, the default of disabled hides the view.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                switch (state) {
                    case WifiManager.WIFI_STATE_DISABLED:
                    case WifiManager.WIFI_STATE_DISABLING:
                        setVisibility(View.GONE);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                    case WifiManager.WIFI_STATE_ENABLING:
                        // Enabled or enabling shows the disconnected icon until a network state
                        // broadcast refines it.
                        setImageResource(R.drawable.ic_wifi_disconnected);
                        setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };

    private void updateDisplay() {
        WifiInfo wifi = mWifiMgr.getConnectionInfo();
        // With 5 levels, calculateSignalLevel returns 0 to 4, so each possible result has a case.
        switch (WifiManager.calculateSignalLevel(wifi.getRssi(), 5)) {
            case 0: setImageResource(R.drawable.ic_wifi_0); break;
            case 1: setImageResource(R.drawable.ic_wifi_1); break;
            case 2: setImageResource(R.drawable.ic_wifi_2); break;
            case 3: setImageResource(R.drawable.ic_wifi_3); break;
            case 4: setImageResource(R.drawable.ic_wifi_4); break;
        }
    }
}

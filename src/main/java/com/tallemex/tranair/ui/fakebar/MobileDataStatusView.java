/*
 * Shows the mobile data state and signal bars through a PhoneStateListener. Data connection state
 * controls visibility and sets a base icon, and signal strength callbacks replace that icon with a
 * bar count from 0 to 4. The current data state is applied on attach before listening starts, and
 * listening is switched off with LISTEN_NONE on detach.
 */
package com.tallemex.tranair.ui.fakebar;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tallemex.tranair.R;

/**
 * Provides an indication of connectivity with the internet/base station.
 */
public class MobileDataStatusView extends ImageView {
    private TelephonyManager mTelMgr;
    private PhoneStateListener mListener;

    public MobileDataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // The listener is created here but receives events only between attach and detach.
            mTelMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            mListener = new PhoneStateListener() {
                @Override
                public void onDataConnectionStateChanged(int state) {
                    // A data state change resets the icon to connecting, disconnected or 0 bars
                    // until the next signal strength callback redraws the bars.
                    updateVisibility(state);
                }

                @Override
                public void onSignalStrengthsChanged(SignalStrength signals) {
                    updateDisplay(signals);
                }
            };
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            setImageResource(R.drawable.ic_mobile_net_2);
        } else {
            // initial state
            updateVisibility(mTelMgr.getDataState());
            // One listen call subscribes to both data connection state and signal strengths.
            mTelMgr.listen(mListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE|PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) mTelMgr.listen(mListener, PhoneStateListener.LISTEN_NONE);
    }

    private void updateDisplay(SignalStrength signals) {
        int bars = 0;
        // Only GSM computes bars. Every other phone type keeps bars at 0 and shows the zero-bar
        // icon.
        if (mTelMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            bars = getGsmBars(signals);
        } else if (mTelMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
        }
        switch (bars) {
            case 0:
                setImageResource(R.drawable.ic_mobile_net_0);
                break;
            case 1:
                setImageResource(R.drawable.ic_mobile_net_1);
                break;
            case 2:
                setImageResource(R.drawable.ic_mobile_net_2);
                break;
            case 3:
                setImageResource(R.drawable.ic_mobile_net_3);
                break;
            case 4:
                setImageResource(R.drawable.ic_mobile_net_4);
                break;
        }
    }

    private static int getGsmBars(SignalStrength signals) {
        // Lower bounds of signal strength (ASU) for 1, 2, 3 and 4 bars.
        int[] asuToBars = { 5, 10, 15, 20 };
        int asu = signals.getGsmSignalStrength();
        int bars = 0;
        // Values outside 0..31 give 0 bars, which covers 99, the GSM value for unknown.
        if ((asu >= 0) && (asu <= 31)) {
            // Scans from the highest threshold down and stops at the first match. For example, asu
            // 12 fails 20 and 15, matches 10 at i = 2, and gives 2 bars.
            for (int i = asuToBars.length; i > 0; i--) {
                if (asu >= asuToBars[i - 1]) {
                    bars = i;
                    break;
                }
            }
        }
        return bars;
    }

    /**
     * DATA_DISCONNECTED hides the view, and the other listed states show it with a state icon. Any
     * unlisted value changes nothing.
     */
    private void updateVisibility(int state) {
        switch (state) {
            case TelephonyManager.DATA_DISCONNECTED:
                setVisibility(View.GONE);
                break;
            case TelephonyManager.DATA_CONNECTING:
                setVisibility(View.VISIBLE);
                setImageResource(R.drawable.ic_mobile_net_connecting);
                break;
            case TelephonyManager.DATA_CONNECTED:
                setVisibility(View.VISIBLE);
                setImageResource(R.drawable.ic_mobile_net_0);
                break;
            case TelephonyManager.DATA_SUSPENDED:
                setVisibility(View.VISIBLE);
                setImageResource(R.drawable.ic_mobile_net_disconnected);
                break;
        }
    }
}

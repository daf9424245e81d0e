/*
 * Shows an airplane icon only while airplane mode is on, switching the view between VISIBLE and
 * GONE. It reads the system setting when attached, then reads it again each time the system
 * broadcasts an airplane mode change. The receiver is registered on attach and unregistered on
 * detach, so those two calls must stay paired. In the layout editor preview, both calls are
 * skipped.
 */
package com.tallemex.tranair.ui.fakebar;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallemex.tranair.R;

/**
 * ImageView that only shows up in "airplane mode". Listens for broadcast messages pertaining to "airplane mode".
 */
public class AirplaneModeView extends ImageView {
    public AirplaneModeView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setImageResource(R.drawable.ic_airplane_mode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) getContext().registerReceiver(modeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // The setting is read directly here because the receiver only fires on changes that happen
        // after it is registered.
        setVisibility(isAirplaneModeOn() ? VISIBLE : GONE); // initial state
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the registration in onAttachedToWindow. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, which is why the edit-mode guard must match
        // the one on attach.
        if (!isInEditMode()) getContext().unregisterReceiver(modeReceiver);
    }

    /**
     * Listens for incoming airplane mode intents, and shows/hides the view accordingly.
     */
    private final BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are ignored and the setting is queried again, so the shown state
            // always follows the stored setting.
            if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                setVisibility(isAirplaneModeOn() ? VISIBLE : GONE);
            }
        }
    };

    /** "Airplane mode" entered */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isAirplaneModeOn() {
        // Before API 17 the flag is stored in Settings.System, and from API 17 on it is in
        // Settings.Global. A missing value defaults to 0, which counts as off and hides the view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0 != Settings.System.getInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        } else {
            return 0 != Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        }
    }
}

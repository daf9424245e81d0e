/*
 * Tracks the latest cellular signal strength reported by the telephony service and turns it into a
 * level number. init must run before getSignalLevel() can report anything other than 0.
 */
package com.tallemex.tranair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class MobileNet {
    
    private static final String TAG = MobileNet.class.getSimpleName();
    
    /**
     * Written from the listener callback and read by getSignalLevel(); null until the first signal
     * report arrives.
     */
    private static SignalStrength gSignalStrength;
    
    static void init(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                gSignalStrength = signalStrength;
            }            
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
    
	public static int getSignalLevel() {
	    return gSignalStrength != null ? getSignalLevel(gSignalStrength) : 0;
	}
	
    /**
     * Returns whatever getLevel reports, or 0 when the method is missing, inaccessible or throws.
     * The failure is only logged at debug, so release builds record nothing.
     */
    @SuppressLint("PrivateApi")
    public static int getSignalLevel(SignalStrength signal) {
        int level = 0;
        try {
            // getLevel is not public on older platforms, so call it reflectively
            Method m = SignalStrength.class.getDeclaredMethod("getLevel");
            m.setAccessible(true);
            level = (Integer) m.invoke(signal);
        } catch (Exception e) {
            Log.debug(TAG, "Google hates developers", e);
        } 
        return level;
    }
}

/*
 * Preloads two raw sound resources into a SoundPool on the alarm stream and plays them by resource
 * id.
 */
package com.tallemex.tranair;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class Sounds {
    
    private static final String TAG = Sounds.class.getSimpleName();
    
    private final SoundPool mSoundPool = new SoundPool(2, AudioManager.STREAM_ALARM, 0);
    /**
     * Maps a resource id to the sound id that SoundPool returned from load. Only the two ids
     * loaded in the constructor are present.
     */
    private final Map<Integer, Integer> mSoundMap = new HashMap<>();
    
    private final Context mContext;
    
    public Sounds(Context context) {
        mContext = context;
        load(R.raw.job);
        load(R.raw.message);
    }
    
    private void load(int resId) {
        int soundId = mSoundPool.load(mContext, resId, 1);
        mSoundMap.put(resId, soundId);
    }
    
    public void play(int resId) {
        if(mSoundMap.containsKey(resId)) {
            int soundId = mSoundMap.get(resId);
            // Full volume on both channels, priority 0, no looping (0) and normal playback rate
            // (1).
            mSoundPool.play(soundId, 1, 1, 0, 0, 1);            
        } else {
            Log.warn(TAG, "tried to play unmapped sound "+mContext.getResources().getResourceName(resId));
        }
    }
}

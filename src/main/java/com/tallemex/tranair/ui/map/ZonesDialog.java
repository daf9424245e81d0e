/*
 * Dialog that lists zones with their job and car counts and lets the user bid on a zone that has
 * jobs. While resumed it registers for zone-info events and posts a query on the main-thread
 * handler. Each received list replaces the contents of mZoneInfo, refreshes the adapter and
 * schedules the next query 30 seconds later, so polling continues only as long as replies keep
 * arriving. onPause cancels the pending query, unregisters and dismisses the dialog.
 */
package com.tallemex.tranair.ui.map;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.ZoneInfo;
import com.tallemex.tranair.ui.Fragments;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ZonesDialog extends DialogFragment
{
    private static final String TAG = ZonesDialog.class.getSimpleName();

    /**
     * How often to query zone info.
     */
    private static final long ZONE_QUERY_INTERVAL_MS = 30000; // 30s

    @Inject
    Dispatch mDispatch;

    @Inject
    EventBus<List<ZoneInfo>> mZoneInfoBus;

    private ZonesListAdapter mAdapter;

    /**
     * Bound to the main looper, so mZoneQuery runs on the UI thread whatever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mZoneQuery = new Runnable()
    {
        @Override
        public void run()
        {
            mDispatch.zoneQuery();
        }
    };

    /**
     * mZoneInfo is the list the adapter wraps, so it is cleared and refilled in place rather than
     * replaced; the incoming list's elements are copied in.
     */
    private final EventReceiver<List<ZoneInfo>> mZoneInfoReceiver = new EventReceiver<List<ZoneInfo>>()
    {
        @Override
        public void onEvent(EventBus<List<ZoneInfo>> eventBus, List<ZoneInfo> zoneInfo)
        {
            mZoneInfo.clear();
            mZoneInfo.addAll(zoneInfo);
            Log.d(TAG, "mZoneInfo.size(): " + mZoneInfo.size());
            mAdapter.notifyDataSetChanged();
            // The next query is scheduled only here, after a reply, so a query that gets no reply
            // ends the polling until the next onResume.
            mHandler.postDelayed(mZoneQuery, ZONE_QUERY_INTERVAL_MS);
        }
    };

    /**
     * Shared by the receiver, the adapter and the click listener; a list index equals the adapter
     * position.
     */
    private final List<ZoneInfo> mZoneInfo = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        App.getInstance().getInjector().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_zones, container);
        ListView listView = (ListView) view.findViewById(R.id.zones_list);
        // The adapter wraps mZoneInfo directly, so notifyDataSetChanged in the receiver is enough
        // to show new data.
        mAdapter = new ZonesListAdapter(getActivity(), R.layout.list_item_zone, mZoneInfo);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ZoneInfo zone = mZoneInfo.get(position);
                // Taps on rows whose parseJobs() result is zero or less are ignored; a zone with 2
                // jobs submits a bid, one with 0 does nothing.
                if (zone.parseJobs() > 0)
                {
                    mDispatch.bid(zone.getZone());
                    // The {ZONE} placeholder in the string resource is replaced by the zone name.
                    String toast = getString(R.string.bid_submitted).replace("{ZONE}", zone.getZone());
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });

        //Get device dimensions
        int px = Math.round(300.0f * (getContext().getResources().getDisplayMetrics().xdpi / 160.0f));
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Minimum size is 80% of the activity window's visible frame; a 1280x720 frame gives at
        // least 1024x576.
        view.setMinimumWidth((int)((displayRectangle.width() * 0.8f)));
        view.setMinimumHeight((int)((displayRectangle.height() * 0.8f)));
        Log.d(TAG, "px: " + px + " container width: " );

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mZoneInfoBus.register(mZoneInfoReceiver);
        // post with no delay runs the first query at once on resume; later queries come from the
        // receiver.
        mHandler.post(mZoneQuery);

        // Gravity TOP|LEFT makes p.x and p.y offsets from the top-left corner.
        getDialog().getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // offset and size the dialog using density-scaled dp values
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Both offsets scale by xdpi/160, the horizontal density; with xdpi 320, px is 600 and py
        // is 100, so the dialog starts 620 pixels from the left and 100 from the top, is screen
        // width minus 600 wide, and is 90% of screen height tall.
        int px = Math.round(300.0f * (displayMetrics.xdpi / 160.0f));
        int py = Math.round(50.0f * (displayMetrics.xdpi / 160.0f));
        p.x = px + 20;
        p.y = py;
        p.width = displayMetrics.widthPixels -  px;
        p.height = (int)(displayMetrics.heightPixels * 0.9);
        getDialog().getWindow().setAttributes(p);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removing the pending query stops the polling loop, and the dismiss means the dialog does
        // not stay open after pausing.
        mHandler.removeCallbacks(mZoneQuery);
        mZoneInfoBus.unregister(mZoneInfoReceiver);
        dismiss();
    }

    /**
     * Shows this DialogFragment. See {@link android.support.v4.app.DialogFragment}.
     *
     * @param activity the activity in which to show the dialog
     */
    public static void show(@NonNull FragmentActivity activity)
    {
        Fragments.show(activity, ZonesDialog.class);
    }
}

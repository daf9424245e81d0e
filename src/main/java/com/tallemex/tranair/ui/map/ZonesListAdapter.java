/*
 * Binds each ZoneInfo to a list_item_zone row, writing the zone name, job count and car count into
 * three TextViews. getView reuses a recycled row when one is passed and inflates a new one
 * otherwise, then looks up the views by id on every call.
 */
package com.tallemex.tranair.ui.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.ZoneInfo;

import java.util.List;

public class ZonesListAdapter extends ArrayAdapter<ZoneInfo>
{
    public ZonesListAdapter(Context context, int resource, List<ZoneInfo> objects)
    {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            // attachToRoot is false so the ListView adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_zone, parent, false);
        }
        ZoneInfo zone = getItem(position);
        ((TextView) view.findViewById(R.id.zone)).setText(zone.getZone());
        ((TextView) view.findViewById(R.id.jobs)).setText(zone.getJobs());
        ((TextView) view.findViewById(R.id.cars)).setText(zone.getCars());
        return view;
    }
}

/*
 * Adapts a list of DeviceConfig to rows showing one name each. getView reuses a recycled row or
 * inflates mResource, then sets the row's text from SupportedDevices, falling back to the raw
 * class name.
 */
package com.tallemex.tranair.ui.settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallemex.tranair.R;
import com.tallemex.tranair.devices.DeviceConfig;
import com.tallemex.tranair.devices.SupportedDevices;

import java.util.List;

/**
 * A row per stored device with its display name; a device this build doesn't support shows its
 * class name.
 */
class DeviceListAdapter extends ArrayAdapter<DeviceConfig> {
    /**
     * This is the row layout, kept for inflating since ArrayAdapter's own copy is not reachable
     * here.
     */
    private final int mResource;

    DeviceListAdapter(Context context, int resource, List<DeviceConfig> devices) {
        super(context, resource, devices);
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused and only its text is rewritten. Otherwise a fresh row is
        // inflated without a parent.
        View view = convertView != null ? convertView : View.inflate(getContext(), mResource, null);
        String className = getItem(position).getClassName();
        // For example, a stored class name that SupportedDevices does not support is shown as it
        // is instead of a display name.
        String name = SupportedDevices.isSupported(className)
                ? SupportedDevices.getDisplayName(className, getContext())
                : className;
        ((TextView) view.findViewById(R.id.device_name_text)).setText(name);
        return view;
    }
}

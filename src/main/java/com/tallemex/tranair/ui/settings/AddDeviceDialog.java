/*
 * Offers every supported device as a list item in an AlertDialog, and passes the picked device's
 * class name to the host SettingsActivity's addDevice. Display names are shown, and class names
 * are kept in a parallel list so a clicked index maps back to them.
 */
package com.tallemex.tranair.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.tallemex.tranair.R;
import com.tallemex.tranair.devices.SupportedDevices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the supported devices; the one picked is added to the settings' device list.
 */
public class AddDeviceDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be SettingsActivity. The cast fails for any other activity.
        final SettingsActivity activity = (SettingsActivity) getActivity();
        Map<String, String> devices = SupportedDevices.getDisplayNames(activity);
        // Keys are copied in the map's iteration order, which matches values() below. Row n
        // therefore shows the display name for class name n.
        final List<String> classNames = new ArrayList<>(devices.keySet());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.add_device)
                .setNegativeButton(android.R.string.cancel, null);
        // With no supported devices, the dialog shows a message and only the cancel button.
        if (devices.isEmpty()) {
            builder.setMessage(R.string.no_devices);
        } else {
            // The item array is built from values() in the same order as classNames.
            builder.setItems(devices.values().toArray(new String[devices.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the clicked row's index, so the class name, not the display name,
                    // reaches the activity.
                    activity.addDevice(classNames.get(which));
                }
            });
        }
        return builder.create();
    }
}

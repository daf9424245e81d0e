package com.tallemex.tranair;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin. It handles nothing itself: being an active admin (or the device owner)
 * is what lets the app lock its task.
 */
public class DummyAdminReceiver extends DeviceAdminReceiver {
}

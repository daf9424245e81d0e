/*
 * Relaunches the start screen after an app update, and after device boot only in non-debug builds
 * whose stored config enables task protection.
 */
package com.tallemex.tranair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallemex.tranair.config.Config;

import javax.inject.Inject;

public class BootReceiver extends BroadcastReceiver {

	@Inject AppSettings mSettings;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
			launchApp(context);
		}
		else if (!BuildConfig.DEBUG && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// Injection happens only in this branch, since only it reads mSettings; it needs
			// App.onCreate to have run.
			App.getInstance().getInjector().inject(this);
			final Config config = mSettings.getConfig();
			if (config != null && config.isTaskProtectionEnabled()) {
				launchApp(context);
			}
		}
	}

	private static void launchApp(Context context) {
		context.startActivity(App.newLauncherIntent(context));
	}
}

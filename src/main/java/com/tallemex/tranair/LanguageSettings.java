/*
 * Keeps the user's UI locale in a private SharedPreferences file and applies it to a context's
 * resources. Only US English, US Spanish and Canadian French are supported. Reads fall back to US
 * English when the stored value is missing or unsupported. Writes go through setPreferredLocale,
 * which ignores unsupported locales but still reapplies the current choice. populateSpinner lists
 * the locales by their native names and saves the user's pick, and change listeners can watch the
 * file.
 */
package com.tallemex.tranair;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageSettings {
	private static final String TAG = LanguageSettings.class.getSimpleName();
	/**
	 * Keyed by Locale.toString(), for example "en_US", "es_US" and "fr_CA", which is also the form
	 * stored in preferences.
	 */
	private static final Map<String, Locale> gSupportedLocales = new HashMap<String, Locale>();

	private static final Locale DEFAULT_LOCALE;

	static {
		gSupportedLocales.put(Locale.US.toString(), Locale.US);
		gSupportedLocales.put(new Locale("es", "US").toString(), new Locale("es", "US"));
		gSupportedLocales.put(Locale.CANADA_FRENCH.toString(), Locale.CANADA_FRENCH);
		DEFAULT_LOCALE = Locale.US;
	}

	private static final String FILENAME = "LanguageSettings";
	private static final String PREFERRED_LOCALE = "preferredLocale";

	private final Context mContext;
	private final SharedPreferences mPrefs;

	public LanguageSettings(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// On first use this stores the default "en_US" and applies it, so the context starts in a
		// supported locale.
		setPreferredLocale(getPreferredLocale());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void updateContext(Context context){
		Configuration config = new Configuration();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			config.setLocale(getPreferredLocale());
		} else {
			config.locale = getPreferredLocale();
		}
		context.getResources().updateConfiguration(config, null);
	}

	public void populateSpinner(Spinner spinner) {
		final Locale preferredLocale = getPreferredLocale();

		final Map<String, Locale> localeMap = new HashMap<String, Locale>();
		for (Locale l : gSupportedLocales.values()) {
			// Each locale is named in its own language, and the map turns the chosen name back
			// into a Locale.
			localeMap.put(l.getDisplayName(l), l);
		}

		final List<String> nameList = new ArrayList<String>(localeMap.keySet());
		Collections.sort(nameList);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(spinner.getContext(), android.R.layout.simple_spinner_item, nameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The preferred locale comes from the supported set, so its native name is one of the
		// listed entries.
		int index = nameList.indexOf(preferredLocale.getDisplayName(preferredLocale));
		spinner.setSelection(index);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.debug(TAG, "listener called for selected index " + position);
				setPreferredLocale(localeMap.get(parent.getSelectedItem().toString()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Clearing the key makes getPreferredLocale fall back to US English.
				mPrefs.edit().remove(PREFERRED_LOCALE).commit();
			}
		});
	}

	public void addChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		mPrefs.registerOnSharedPreferenceChangeListener(listener);
	}

	public void removeChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
	}

	private void setPreferredLocale(Locale locale) {

		String newValue = locale.toString();
		// An unsupported locale is not stored, but the context is still updated below with the
		// current preference.
		if (gSupportedLocales.containsKey(newValue)) {
			String oldValue = mPrefs.getString(PREFERRED_LOCALE, null);
			if (!newValue.equals(oldValue)) {
				mPrefs.edit().putString(PREFERRED_LOCALE, newValue).commit();
				Log.debug(TAG, "set preferred locale to " + newValue);
			}
		}
		updateContext(mContext);
	}

	public Locale getPreferredLocale() {
		String stringForm = mPrefs.getString(PREFERRED_LOCALE, null);
		return gSupportedLocales.containsKey(stringForm) ? gSupportedLocales.get(stringForm) : DEFAULT_LOCALE;
	}
}

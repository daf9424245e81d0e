/*
 * Persists per-install settings in a private SharedPreferences file: a lazily created install
 * UUID, the unit ID, driver details, config name, a privilege flag, and the current Config as
 * Jackson JSON. The stored Config is tied to the unit ID, so setConfig rejects a config for
 * another unit and setUnitId drops the stored config when the ID changes. Each write commits
 * synchronously, and the unit ID is mirrored into Mint crash data.
 */
package com.tallemex.tranair;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.splunk.mint.Mint;
import com.tallemex.tranair.config.Config;

import java.io.IOException;
import java.util.UUID;

public class AppSettings {
	private static final String TAG = AppSettings.class.getSimpleName();

	private static final String FILENAME = "AppSettings";

	private static final String INSTALL_UUID = "installUuid";
	private static final String UNIT_ID = "unitId";
	private static final String DRIVER_NAME = "driverName";
	private static final String DRIVER_NUMBER = "driverNumber";
	private static final String CONFIG_NAME = "configName";
	private static final String CONFIG_JSON = "configJson";
	private static final String RUN_UNPRIVILEGED = "runUnprivileged";
	public static final String DISTANCE_UNIT =  "distanceUnitType";
	private static final String DEFAULT_CONFIG_NAME = "live";

	private final SharedPreferences mPrefs;
	private final ObjectMapper mMapper;

	public AppSettings(Context context, ObjectMapper mapper) {
		// Using the application context keeps this object from holding an activity alive.
		mPrefs = context.getApplicationContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// Tags crash reports with the stored unit ID from the start; this reads only mPrefs, so
		// running it before mMapper is set is fine.
		setMintUnitId(getUnitId());
		mMapper = mapper;
	}

	public boolean hasConfig() {
		return mPrefs.contains(CONFIG_JSON);
	}

	public Config getConfig() {
		Config config = null;
		String json = mPrefs.getString(CONFIG_JSON, null);
		if (json != null) {
			try {
				config = mMapper.readValue(json, Config.class);
			}
			catch (IOException e) {
				// Stored JSON that no longer parses into Config surfaces as an unchecked
				// exception, not as null.
				throw new RuntimeException(e);
			}
		}
		return config;
	}

	public void setConfig(Config config) {
		if (config == null) {
			mPrefs.edit().remove(CONFIG_JSON).commit();
		}
		else if (!config.getUnitId().equals(getUnitId())) {
			throw new IllegalArgumentException("config unit ID = " + config.getUnitId() + ", settings unit ID = " + getUnitId());
		}
		else {
			try {
				mPrefs.edit().putString(CONFIG_JSON, mMapper.writeValueAsString(config)).commit();
				Log.debug(TAG, "commiting distance unit : " + config.getDistanceUnit());
				// The distance unit is also kept under its own key, so getDistanceUnitType can
				// read it without parsing the config JSON.
				mPrefs.edit().putString(DISTANCE_UNIT, config.getDistanceUnit()).commit();
				Log.debug(TAG, "distance unit " + mPrefs.getString(DISTANCE_UNIT, ""));
			}
			catch (JsonProcessingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public String getDistanceUnitType(){
		return mPrefs.getString(DISTANCE_UNIT, "no pref");
	}

	public String getInstallUuid() {
		final String uuid;
		if (mPrefs.contains(INSTALL_UUID)) {
			uuid = mPrefs.getString(INSTALL_UUID, "");
		}
		else {
			// Generated on the first call and persisted, so later calls return the same value.
			uuid = UUID.randomUUID().toString();
			mPrefs.edit().putString(INSTALL_UUID, uuid).commit();
		}
		return uuid;
	}

	public String getUnitId() {
		return mPrefs.getString(UNIT_ID, "");
	}

	public void setUnitId(String unitId) {
		if (unitId == null) {
			throw new NullPointerException("unitId is null");
		}
		if (!Config.isValidUnitId(unitId)) {
			throw new IllegalArgumentException("invalid unit ID: " + unitId);
		}
		if (!getUnitId().equals(unitId)) {
			// The old config belonged to the previous unit, so it is removed in the same commit;
			// an unchanged ID leaves the config alone.
			mPrefs.edit().putString(UNIT_ID, unitId).remove(CONFIG_JSON).commit();
			setMintUnitId(unitId);
		}
	}

	private void setMintUnitId(String unitId) {
		Mint.addExtraData("UnitID", unitId);
	}

	public void setDriverName(String driverName) {
		if (driverName == null) {
			throw new NullPointerException("driverName is null");
		}
		Log.debug(TAG, "setting driver name: " + driverName);
		mPrefs.edit().putString(DRIVER_NAME, driverName).commit();
	}

	public String getDriverName() {
		return mPrefs.getString(DRIVER_NAME, "unknown");
	}

	public void setDriverNumber(String driverNumber) {
		if (driverNumber == null) {
			throw new NullPointerException("driverNumber is null");
		}
		Log.debug(TAG, "setting driver number: " + driverNumber);
		mPrefs.edit().putString(DRIVER_NUMBER, driverNumber).commit();
	}

	public String getDriverNumber() {
		return mPrefs.getString(DRIVER_NUMBER, "unknown");
	}

	public String getConfigName() {
		return mPrefs.getString(CONFIG_NAME, DEFAULT_CONFIG_NAME);
	}

	public void setConfigName(String configName) {
		if (configName == null) {
			throw new NullPointerException("configName is null");
		}
		mPrefs.edit().putString(CONFIG_NAME, configName).commit();
	}

	public boolean isRunUnprivileged() {
		return mPrefs.getBoolean(RUN_UNPRIVILEGED, false);
	}

	public void setRunUnprivileged(boolean runUnprivileged) {
		mPrefs.edit().putBoolean(RUN_UNPRIVILEGED, runUnprivileged).commit();
	}
}

/*
 * Runs on the IntentService worker thread and stores a received fix as the cached location in the
 * shared preferences file. With force-refresh the fix is always stored. Without it, the fix is
 * stored only when the cache is over 30 minutes old or the fix is more than 1000 m from the cached
 * point. Each store stamps the current time and sets the valid flag, and LocationTracker listens
 * for that time-key change.
 */
package com.bravinix.library.location.baidu;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.bravinix.library.location.baidu.provider.Saver;
import com.bravinix.library.location.baidu.provider.SaverRegistry;

public class LocationUpdateService extends IntentService {

	protected SharedPreferences prefs;
	protected Saver locationProvider;

	public LocationUpdateService() {
		super(LocationUpdateService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences(LocationConstants.prefsFileName,
				Context.MODE_PRIVATE);
		// SaverRegistry chooses the Saver when the service is created.
		locationProvider = new SaverRegistry().get();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// allocate a dummy location so that it is never null
		Location location = new Location(
				LocationConstants.tempLocationProvider);
		// For an intent with no extras, b is null, but it is read only when the location extra
		// exists.
		Bundle b = intent.getExtras();
		if (intent.hasExtra(LocationConstants.locationExtra))
			location = (Location) b.get(LocationConstants.locationExtra);
		// The force-refresh flag seeds cacheExpired, so true skips the freshness test.
		boolean cacheExpired = intent.getBooleanExtra(
				LocationConstants.forceRefreshExtra, false);

		if (!cacheExpired) {
			long updateTime = prefs.getLong(
					LocationConstants.lastUpdateTimeKey, 0);
			double lastLatitude = Double.parseDouble(prefs.getString(
					LocationConstants.lastUpdateLatKey, "0.0"));
			double lastLongitude = Double.parseDouble(prefs.getString(
					LocationConstants.lastUpdateLngKey, "0.0"));
			Location cachedLocation = new Location(
					LocationConstants.tempLocationProvider);
			cachedLocation.setLatitude(lastLatitude);
			cachedLocation.setLongitude(lastLongitude);
			// 缓存为半小时以前的，或者定位跟缓存相差大于1000m时才需要重新更新
			if (updateTime < System.currentTimeMillis() - 1000 * 60 * 30
					|| cachedLocation.distanceTo(location) > 1000) {
				cacheExpired = true;
			}
		}

		if (cacheExpired) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(LocationConstants.lastUpdateTimeKey,
					System.currentTimeMillis());
			editor.putString(LocationConstants.lastUpdateLatKey,
					String.valueOf(location.getLatitude()));
			editor.putString(LocationConstants.lastUpdateLngKey,
					String.valueOf(location.getLongitude()));
			editor.putString(LocationConstants.lastUpdateAltitudeKey,
					String.valueOf(location.getAltitude()));
			editor.putString(LocationConstants.lastUpdateSpeedKey,
					String.valueOf(location.getSpeed()));
			editor.putBoolean(LocationConstants.hasValidLocationKey, true);
			// commit writes synchronously on this worker thread, and the changed time key then
			// notifies registered preference listeners.
			editor.commit();
		} else {
			Log.d(LocationUpdateService.class.getSimpleName(),
					"Location is fresh: Not refreshing");
		}

	}
}

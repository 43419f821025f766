/*
 * Tracks the device location either through the system LocationManager (mode 0) or through the
 * Baidu client, which is created only in mode 1. The constructor sets a 30-minute, 1000 m default
 * and calls startTracking. That registers the geofence receiver and starts a worker that
 * republishes a cached or last-known fix, or else requests a fresh one. Every fix path ends in
 * LocationUpdateService, which writes the shared preferences file; this class listens to that file
 * and passes each newly cached fix to the callback. stopTracking undoes the registrations and
 * stops the Baidu client.
 */
package com.bravinix.library.location.baidu;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

public class LocationTracker implements SharedPreferences.OnSharedPreferenceChangeListener {

	public interface LocationCallback {
		public void onLocation(Location location);
	}

	private long minTime;
	private long minDistance;
	private long refreshInterval;
	private long sampleInterval;
	private boolean started = false;
	private GeoFencingIntentReceiver geofenceReceiver;

	private int mode = 0; // 0 系统定位，1 百度定位
	private Context context;
	private SharedPreferences prefs;
	private LocationRequest locationRequest;
	private LocationCallback callback;
	private LocationManager locationManager;
	private BaiduLocationProvider baiduProvider;

	private PendingIntent locationIntent;
	private PendingIntent passiveIntent;
	private Criteria criteria;
	private Location lastLocation;
	/**
	 * This flag becomes true only when startProviderUpdates runs in mode 0. It guards
	 * stopProviderUpdates so that it does not unregister receivers that were not registered.
	 */
	private boolean providerUpdatesActive;
	private boolean passiveUpdatesActive;

	/**
	 * Listens on a better provider that is currently disabled. Once that provider is enabled, it
	 * restarts provider updates so the best enabled provider is chosen again. Fixes delivered to
	 * this listener are ignored.
	 */
	private LocationListener providerListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String s) {
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {

		}

		@Override
		public void onProviderEnabled(String s) {
			startProviderUpdates();
		}
	};

	private BroadcastReceiver providerDisabledReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This fires for the provider-disabled action, which LocationChangedReceiver sends
			// without extras. The flag therefore reads false, and updates restart on whichever
			// provider is still enabled.
			if (!intent.getBooleanExtra(
					LocationManager.KEY_PROVIDER_ENABLED, false)) {
				startProviderUpdates();
			}
		}
	};

	public LocationTracker(Context context, int mode) {
		geofenceReceiver = new GeoFencingIntentReceiver();
		this.context = context;
		this.mode = mode;
		if (this.mode == 1) {
			baiduProvider = new BaiduLocationProvider(context);
		}
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		prefs = context.getSharedPreferences(LocationConstants.prefsFileName,
				Context.MODE_PRIVATE);

		// Both PendingIntents use request code 0, but their intents target different receiver
		// classes, so they stay separate. FLAG_UPDATE_CURRENT reuses an existing PendingIntent.
		locationIntent = PendingIntent
				.getBroadcast(context, 0, new Intent(context,
						LocationChangedReceiver.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
		passiveIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				context, PassiveLocationChangedReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		// 30 × 60,000 = 1,800,000 ms is the default time between periodic updates, paired with a
		// 1000 m minimum distance.
		setMinTime(DateUtils.MINUTE_IN_MILLIS * 30);
		setMinDistance(1000);
		setRefreshInterval(DateUtils.MINUTE_IN_MILLIS * 30);
		setSampleInterval(250);

		// LocationRequestService picks the LocationRequest implementation, with
		// DefaultLocationRequest as its fallback.
		locationRequest = new LocationRequestService().get();
		criteria = new Criteria();
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		providerUpdatesActive = false;
		passiveUpdatesActive = false;

		// The listener is registered before startTracking, so a fix that the worker's service call
		// caches reaches the callback.
		prefs.registerOnSharedPreferenceChangeListener(this);
		startTracking();
	}

	public synchronized void startTracking() {
		// This check prevents a second registration of the geofence receiver and a second fetch
		// thread.
		if (!started) {
			started = true;
			IntentFilter filter = new IntentFilter("com.wanda.sdk.location.GeofencingAlert");
			context.registerReceiver(geofenceReceiver, filter);

			// 获取缓存数据
			new Thread(new LocationFetchTask()).start();
		}
	}

	/**
	 * Runs off the main thread to read the cache and, when needed, the last-known fix. It then
	 * either republishes that fix or requests a new one.
	 */
	private class LocationFetchTask implements Runnable {
		@Override
		public void run() {
			// Gives this worker thread a Looper. The system single update is still posted to the
			// main looper, so its listener callbacks run there.
			Looper.prepare();

			lastLocation = readCachedLocation(prefs);
			long updateTime = prefs.getLong(
					LocationConstants.lastUpdateTimeKey, 0);
			// The cache is discarded when it is empty or older than a day (86,400,000 ms). For
			// example, a fix cached 25 hours ago is replaced by the provider's last-known fix.
			if (lastLocation == null
					|| System.currentTimeMillis() - updateTime > DateUtils.DAY_IN_MILLIS) {
				if (mode == 0) {
					lastLocation = findBestLastLocation(locationManager);
				} else if (mode == 1) {
					lastLocation = baiduProvider.getLastLocation();
				}
			}
			if (lastLocation == null) {
				if (mode == 0) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							locationRequest.requestSingleUpdate(context,
									locationManager, criteria);
						}
					});
				} else if (mode == 1) {
					baiduProvider.requestLocation();
				}
			} else {
				// Force-refresh makes the service store the fix again, stamped with the current
				// time.
				context.startService(new Intent(context,
						LocationUpdateService.class).putExtra(
						LocationConstants.locationExtra, lastLocation).putExtra(
						LocationConstants.forceRefreshExtra, true));
			}
		}
	}

	/**
	 * A second call changes nothing except clearing started again, because every step sits inside
	 * the started check.
	 */
	public synchronized void stopTracking() {
		if (started) {
			if (baiduProvider != null) {
				baiduProvider.stopClient();
			}
			stopProviderUpdates();
			stopPassiveUpdates();
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			context.unregisterReceiver(geofenceReceiver);
		}
		started = false;
	}

	@Override
    protected void finalize() throws Throwable {
		if (started) {
			stopTracking();
		}
	    super.finalize();
    }

	/**
	 * Unlike the fetch task, this returns the cached fix regardless of its age. Only an empty
	 * cache falls back to the provider, and in a mode other than 0 or 1 the result is then null.
	 */
	public Location getLastLocation() {
		Location lastKnownLocation = readCachedLocation(prefs);
		if (lastKnownLocation == null) {
			if (mode == 0) {
				lastKnownLocation = findBestLastLocation(locationManager);
			} else if (mode == 1) {
				lastKnownLocation = baiduProvider.getLastLocation();
			}
		}
		return lastKnownLocation;
	}

	/**
	 * In mode 0 this requests periodic fixes for LocationChangedReceiver and watches for provider
	 * changes. In mode 1 it only asks the Baidu client for one fix and leaves
	 * providerUpdatesActive false.
	 */
	public synchronized void startProviderUpdates() {
		if (mode == 0) {
			locationRequest.requestPeriodicUpdates(locationManager, minTime,
					minDistance, criteria, locationIntent);
			IntentFilter filter = new IntentFilter(
					LocationConstants.providerDisabledAction);
			context.registerReceiver(providerDisabledReceiver, filter);

			// With false, getBestProvider ignores whether a provider is enabled. For example, if A
			// is best overall but disabled and B is the best enabled provider, the listener waits
			// on A and switches tracking over when A is turned on.
			String noPowerProvider = locationManager.getBestProvider(criteria,
					false);
			String trackingProvider = locationManager.getBestProvider(criteria,
					true);

			if (noPowerProvider != null
					&& !noPowerProvider.equals(trackingProvider)) {
				locationManager.requestLocationUpdates(noPowerProvider, 0,
						0, providerListener);
			}
		} else if (mode == 1) {
			baiduProvider.requestLocation();
		}
		providerUpdatesActive = (mode == 0);
	}

	/**
	 * Undoes the mode 0 registrations; the Baidu client is stopped by stopTracking instead.
	 */
	public synchronized void stopProviderUpdates() {
		if (providerUpdatesActive) {
			locationManager.removeUpdates(locationIntent);
			context.unregisterReceiver(providerDisabledReceiver);

			locationManager.removeUpdates(providerListener);
			providerUpdatesActive = false;
		}
	}

	public synchronized void stopPassiveUpdates() {
		if (passiveUpdatesActive) {
			locationManager.removeUpdates(passiveIntent);
			passiveUpdatesActive = false;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (LocationConstants.lastUpdateTimeKey.equals(key)) {
			if (callback != null) {
				Location location = readCachedLocation(this.prefs);
				if (location != null) {
					callback.onLocation(location);
				} else {
					throw new NullPointerException();
				}
			}
		}
	}

	/**
	 * Picks among every provider's last-known fix. A newer fix wins only if it is also more
	 * accurate. An older fix wins only if it is more accurate and under 15 minutes (900,000 ms)
	 * old, and bestTime then keeps the newer time. For example, A at t=100 with 20 m accuracy is
	 * taken, and B at t=90 within the window with 10 m accuracy replaces it while bestTime stays
	 * 100. A fix whose time equals bestTime is skipped.
	 */
	public static final Location findBestLastLocation(
			LocationManager locationManager) {
		Location loc = null;
		float bestAccuracy = Float.MAX_VALUE;
		long bestTime = 0;

		long minTime = System.currentTimeMillis() - (1000 * 60 * 15);

		for (String provider : locationManager.getAllProviders()) {
			Location thisLoc = null;
			try {
				thisLoc = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
			} catch (RuntimeException e) {
			}
			if (thisLoc == null) {
				continue;
			}
			float thisAccuracy = thisLoc.getAccuracy();
			long thisTime = thisLoc.getTime();
			if (thisTime > bestTime && thisAccuracy < bestAccuracy) {
				loc = thisLoc;
				bestAccuracy = thisAccuracy;
				bestTime = thisTime;
			} else if (thisTime < bestTime && thisTime > minTime
					&& thisAccuracy < bestAccuracy) {
				loc = thisLoc;
				bestAccuracy = thisAccuracy;
			}
		}
		return loc;
	}

	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	public void setMinDistance(long minDistance) {
		this.minDistance = minDistance;
	}

	public void setRefreshInterval(long refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void setSampleInterval(long sampleInterval) {
		this.sampleInterval = sampleInterval;
	}

	/**
	 * Returns null unless the valid flag is set. Otherwise it rebuilds the fix from the
	 * string-stored values, leaves accuracy unset and takes the time from the update-time key. A
	 * missing string parses as 0.0.
	 */
	private Location readCachedLocation(SharedPreferences prefs) {
		Location location = null;

		if (prefs.getBoolean(LocationConstants.hasValidLocationKey, false)) {
			location = new Location(LocationConstants.tempLocationProvider);
			double latitude = Double.parseDouble(prefs.getString(
					LocationConstants.lastUpdateLatKey, "0.0"));
			double longitude = Double.parseDouble(prefs.getString(
					LocationConstants.lastUpdateLngKey, "0.0"));
			double altitude = Double.parseDouble(prefs.getString(
					LocationConstants.lastUpdateAltitudeKey, "0.0"));
			float speed = Float.parseFloat(prefs.getString(
					LocationConstants.lastUpdateSpeedKey, "0.0"));
			location = new Location(LocationConstants.tempLocationProvider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setAltitude(altitude);
			location.setSpeed(speed);
			location.setTime(this.prefs
					.getLong(LocationConstants.lastUpdateTimeKey, 0));
		}
		return location;
	}
}

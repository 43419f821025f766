/*
 * Holds the names the library shares: the provider-disabled action, the shared preferences file
 * and its keys for the cached fix, and the intent extras passed to LocationUpdateService.
 */
package com.bravinix.library.location.baidu;

import android.location.LocationManager;

public class LocationConstants {

	public static String providerDisabledAction = "active_location_update_provider_disabled";
	public static String prefsFileName = "location_file";
	/**
	 * The update time is stored as a long, while the coordinate, speed and altitude keys below
	 * hold strings.
	 */
	public static String lastUpdateTimeKey = "SP_KEY_LAST_UPDATE_TIME";
	public static String lastUpdateLatKey = "SP_KEY_LAST_UPDATE_LAT";
	public static String lastUpdateLngKey = "SP_KEY_LAST_UPDATE_LNG";
	public static String lastUpdateSpeedKey = "SP_KEY_LAST_UPDATE_SPEED";
	public static String lastUpdateAltitudeKey = "SP_KEY_LAST_UPDATE_ALTITUDE";
	public static String hasValidLocationKey = "SP_KEY_HAS_VALID_LOCATION";
	/**
	 * This is the same key LocationManager uses for fixes in its broadcasts, so the receivers and
	 * the service all read one key.
	 */
	public static String locationExtra = LocationManager.KEY_LOCATION_CHANGED;
	public static String forceRefreshExtra = "force_refresh";
	public static String tempLocationProvider = "temp_location_provider";
}

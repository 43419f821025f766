/*
 * Fans proximity alerts out to each listener in a static list shared by all receiver instances,
 * calling the enter or exit callback with the alert id.
 */
package com.bravinix.library.location.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class GeoFencingIntentReceiver extends BroadcastReceiver {

	private static List<GeofenceListener> geofenceListeners = new ArrayList<GeofenceListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing proximity extra reads as false, so it is reported as an exit.
		Boolean entering = intent.getBooleanExtra(
				LocationManager.KEY_PROXIMITY_ENTERING, false);
		// Alerts without an alert_id extra arrive with id 0.
		int id = intent.getIntExtra("alert_id", 0);
		if (entering) {
			for (GeofenceListener item : geofenceListeners) {
				item.onGeofenceEntered(id);
			}
		} else {
			for (GeofenceListener item : geofenceListeners) {
				item.onGeofenceExited(id);
			}
		}
	}
}

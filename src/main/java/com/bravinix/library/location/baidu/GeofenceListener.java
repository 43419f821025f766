/*
 * Callbacks for entering or leaving the geofence identified by the alert id.
 */
package com.bravinix.library.location.baidu;

public interface GeofenceListener {

	void onGeofenceEntered(int id);
	void onGeofenceExited(int id);
}

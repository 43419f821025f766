/*
 * Handles broadcasts from the system's periodic location updates. A provider turning off is
 * rebroadcast as the library's provider-disabled action. A new fix is forwarded to
 * LocationUpdateService with force-refresh set.
 */
package com.bravinix.library.location.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

public class LocationChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra(LocationManager.KEY_PROVIDER_ENABLED)) {
			if (!intent.getBooleanExtra(LocationManager.KEY_PROVIDER_ENABLED,
					true)) {
				// The rebroadcast carries no extras, so the tracker's receiver reads the enabled
				// flag as false and restarts provider updates.
				context.sendBroadcast(new Intent(
						LocationConstants.providerDisabledAction));
			}
		}
		// Both checks run independently, so one intent may cause both a rebroadcast and a service
		// start.
		if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
			Location location = (Location) intent.getExtras().get(
					LocationManager.KEY_LOCATION_CHANGED);

			Intent i = new Intent(context,
					LocationUpdateService.class);
			i.putExtra(
					LocationConstants.locationExtra, location);
			i.putExtra(
					LocationConstants.forceRefreshExtra, true);
			context.startService(i);
		}
	}
}

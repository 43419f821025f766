/*
 * Takes the fix from a passive-location broadcast, or the best last-known fix when the broadcast
 * has none. It passes that fix to LocationUpdateService without force-refresh, so the service
 * stores it only when the cache is stale or far away.
 */
package com.bravinix.library.location.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

public class PassiveLocationChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Location location = null;
		if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
			location = (Location) intent.getExtras().get(
					LocationManager.KEY_LOCATION_CHANGED);
		} else {
			location = LocationTracker
					.findBestLastLocation((LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE));
		}

		// No service call is made when neither source yields a fix.
		if (location != null) {
			context.startService(new Intent(context,
					LocationUpdateService.class).putExtra(
					LocationConstants.locationExtra, location).putExtra(
					LocationConstants.forceRefreshExtra, false));
		}

	}

}

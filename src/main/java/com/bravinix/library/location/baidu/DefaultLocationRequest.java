/*
 * Implements the location request contract on the platform LocationManager, choosing the best
 * enabled provider for the given criteria. A single update registers a listener that sends the
 * first fix to LocationUpdateService with force-refresh set and then unregisters itself. Periodic
 * updates deliver fixes to the caller's PendingIntent instead. When no enabled provider matches,
 * both methods return without requesting anything.
 */
package com.bravinix.library.location.baidu;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class DefaultLocationRequest implements LocationRequest {

	@Override
	public void requestSingleUpdate(final Context context, final LocationManager manager, Criteria criteria) {
		// 如果参数有一个为null，则抛非法参数异常
		if (context == null) {
			throw new IllegalArgumentException("context==null");
		}
		if (manager == null) {
			throw new IllegalArgumentException("locationManager==null");
		}
		if (criteria == null) {
			throw new IllegalArgumentException("criteria==null");
		}

		// Passing true restricts the choice to enabled providers, and a null result means none is
		// usable.
		String provider = manager.getBestProvider(criteria, true);
		if (provider != null) {
			try {
				// Zero time and distance ask for a fix as soon as possible. This listener overload
				// needs a Looper on the calling thread, which is why the tracker posts this call
				// to the main thread.
				manager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						if (location != null) {
							context.startService(new Intent(context, LocationUpdateService.class).putExtra(LocationConstants.locationExtra, location).putExtra(LocationConstants.forceRefreshExtra, true));
						}
						// The listener is removed even when the location is null, so at most one
						// callback is handled.
						manager.removeUpdates(this);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {

					}

					@Override
					public void onProviderEnabled(String provider) {

					}

					@Override
					public void onProviderDisabled(String provider) {

					}
				});
			} catch (SecurityException e) {
				Log.e(LocationRequest.class.getSimpleName(), "Security Exception");
			} catch (RuntimeException e) {
				// This also catches other registration failures, such as a calling thread without
				// a Looper.
				Log.e(LocationRequest.class.getSimpleName(), "Runtime Exception");
			}
		}
	}

	@Override
	public void requestPeriodicUpdates(LocationManager manager, long minTime,
			long minDistance, Criteria criteria, PendingIntent pendingIntent) {
		// 如果locationManager为null，则抛非法参数异常
		if (manager == null) {
			throw new IllegalArgumentException("locationManager==null");
		}
		String provider = manager.getBestProvider(criteria, true);
		if (provider != null) {
			try {
				// Fixes arrive as broadcasts through pendingIntent. Only a missing-permission
				// failure is caught here; other runtime exceptions propagate to the caller.
				manager.requestLocationUpdates(provider, minTime,
						minDistance, pendingIntent);
			} catch (SecurityException e) {
				Log.e(LocationRequest.class.getSimpleName(),
						"Security Exception");
			}
		}
	}
}

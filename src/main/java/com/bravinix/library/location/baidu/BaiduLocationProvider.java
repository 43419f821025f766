/*
 * Wraps a Baidu LocationClient that is configured and started in the constructor, which then
 * reports fixes every 30 minutes. Each fix, whether it comes to the listener or is read back by
 * getLastLocation, is copied into an android Location under the shared temporary provider name.
 * Fixes from the listener go to LocationUpdateService with force-refresh set, so the service
 * overwrites the cached location in shared preferences. stopClient halts the client, and
 * requestLocation restarts it.
 */
package com.bravinix.library.location.baidu;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationProvider {

  private LocationClient locationClient;
  private LocationClientOption clientOption;
  private Context context;

  public BaiduLocationProvider(Context context) {
    this.context = context;
    locationClient = new LocationClient(context);
    clientOption = new LocationClientOption();
    clientOption.setOpenGps(false);
    clientOption.setCoorType("bd09ll");
    // 1000 * 60 * 30 = 1,800,000 ms, a 30-minute interval between scans.
    clientOption.setScanSpan(1000 * 60 * 30);
    locationClient.setLocOption(clientOption);
    // locationListener is a field initializer, so it is already assigned when this constructor
    // body runs. It is registered before start() so it is attached when the client begins
    // reporting.
    locationClient.registerLocationListener(locationListener);
    locationClient.start();
  }

  public void requestLocation() {
    if (locationClient != null) {
      // Restarts a client that stopClient stopped before it asks for a fix.
      if (!locationClient.isStarted()) {
        locationClient.start();
      }
      locationClient.requestLocation();
    } else {
      Log.d(BaiduLocationProvider.class.getSimpleName(),
          "locClient is null or not started");
    }
  }

  public Location getLastLocation() {
    BDLocation location = locationClient.getLastKnownLocation();
    Location loc = null;
    if (location != null) {
      loc = new Location(LocationConstants.tempLocationProvider);
      loc.setLatitude(location.getLatitude());
      loc.setLongitude(location.getLongitude());
      loc.setAltitude(location.getAltitude());
      loc.setSpeed(location.getSpeed());
      // The Baidu radius becomes the accuracy. The time is set to now rather than the fix time, so
      // a stored fix looks fresh to any age check.
      loc.setAccuracy(location.getRadius());
      loc.setTime(System.currentTimeMillis());
    }
    return loc;
  }

  public void stopClient() {
    locationClient.stop();
  }

  private BDLocationListener locationListener =
      new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
          if (location != null) {
            Location loc = new Location(LocationConstants.tempLocationProvider);
            loc.setLatitude(location.getLatitude());
            loc.setLongitude(location.getLongitude());
            loc.setAltitude(location.getAltitude());
            loc.setSpeed(location.getSpeed());
            loc.setAccuracy(location.getRadius());
            loc.setTime(System.currentTimeMillis());
            Intent i = new Intent(context, LocationUpdateService.class);
            i.putExtra(LocationConstants.locationExtra, loc);
            // With force-refresh true, the service stores this fix without its age or distance
            // test.
            i.putExtra(LocationConstants.forceRefreshExtra, true);
            context.startService(i);
          }
        }
      };
}

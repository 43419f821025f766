// Stand-in for Baidu's LocationClient. It reports the location that the system properties
// moka.location.lat and moka.location.lng give; with either unset there is no location and no
// listener is called. Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        final BDLocation location = getLastKnownLocation();
        if (!started || location == null) {
            return 1;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        try {
            String lat = System.getProperty("moka.location.lat");
            String lng = System.getProperty("moka.location.lng");
            return lat == null || lng == null ? null : new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

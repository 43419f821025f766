// Stand-in for Baidu's BDLocation: a position; only latitude and longitude are known.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return 0; }
    public float getSpeed() { return 0; }
    public float getRadius() { return 0; }
}

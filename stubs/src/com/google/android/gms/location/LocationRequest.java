/*
 * Stand-in for the fused location service's LocationRequest: a plain holder of the request's
 * settings, read by the location stand-in (location.LocationClient and registration.RegisterCall)
 * when it hands the request on to Android's LocationManager.
 */
package com.google.android.gms.location;

public class LocationRequest {
    /** Priority, such as 100 for high accuracy or 102 for balanced power. */
    public int c;
    /** Update interval in milliseconds. */
    public long d;
    /** Fastest (minimum) update interval in milliseconds; the stand-in passes it as minTime. */
    public long e;
    /** True once the fastest interval was set explicitly. */
    public boolean f;
    public long g;
    public int h;
    /** Smallest displacement in meters; the stand-in passes it as minDistance. */
    public float i;
    public long j;
    public boolean k;

    public LocationRequest(int priority, long interval, long fastestInterval, boolean explicitFastestInterval,
                           long expireAt, int numUpdates, float smallestDisplacement, long maxWaitTime,
                           boolean waitForAccurateLocation) {
        this.c = priority;
        this.d = interval;
        this.e = fastestInterval;
        this.f = explicitFastestInterval;
        this.g = expireAt;
        this.h = numUpdates;
        this.i = smallestDisplacement;
        this.j = maxWaitTime;
        this.k = waitForAccurateLocation;
    }
}

/*
 * Stand-in for the fused location service's LocationResult: the fixes delivered in one update,
 * oldest first, as handed on from Android's LocationManager by location.UnregisterCall.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    public final List<Location> c;

    public LocationResult(List<Location> locations) {
        this.c = locations;
    }
}

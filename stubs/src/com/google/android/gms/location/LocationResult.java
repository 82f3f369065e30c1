/*
 * Stand-in for the fused location service's LocationResult (this machine has no Google Play
 * location service): the fixes delivered in one update, oldest first, as handed on from Android's
 * LocationManager by the stand-in FusedLocationProviderClient.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}

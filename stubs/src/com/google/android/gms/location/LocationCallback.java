/*
 * Stand-in for the fused location service's LocationCallback (this machine has no Google Play
 * location service): receives the results on the looper it was registered with.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}

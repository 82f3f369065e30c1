/*
 * Plain stand-in for the fused location client host: the register call. It hands the request on
 * to Android's LocationManager (GPS provider) with the unregister call as the listener, delivered
 * on the holder's looper.
 */
package registration;

import android.annotation.SuppressLint;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;

import location.LocationClient;
import location.UnregisterCall;

import requests.RequestSpec;

import service.ListenerHandle;

import tasks.TaskSource;

public final class RegisterCall {
    public final LocationClient client;
    public final UnregisterCall transport;
    public final ListenerHandle<?> holder;
    public final RequestSpec spec;

    public RegisterCall(LocationClient client, UnregisterCall transport, ListenerHandle<?> holder, RequestSpec spec) {
        this.client = client;
        this.transport = transport;
        this.holder = holder;
        this.spec = spec;
    }

    // The fastest interval is the shortest time between two fixes, and the smallest displacement
    // the shortest distance.
    @SuppressLint("MissingPermission")
    public void accept(LocationClient caller, TaskSource<Void> source) {
        LocationRequest request = spec.request;
        caller.locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, request.e, request.i, transport, holder.looper);
        source.setResult(null);
    }
}

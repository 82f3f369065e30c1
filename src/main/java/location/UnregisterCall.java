/*
 * Plain stand-in for the fused location client host: the listener transport. It is the
 * LocationListener registered with Android's LocationManager, wraps each fix in a LocationResult
 * for the holder's LocationUpdateListener, and as the unregister call removes itself again.
 */
package location;

import android.location.Location;
import android.location.LocationListener;

import com.google.android.gms.location.LocationResult;

import java.util.Collections;

import service.ListenerHandle;

import tasks.TaskSource;

public final class UnregisterCall implements LocationListener {
    public final LocationClient client;
    public final ListenerHandle<? extends LocationUpdateListener> holder;

    public UnregisterCall(LocationClient client, ListenerHandle<? extends LocationUpdateListener> holder) {
        this.client = client;
        this.holder = holder;
    }

    @Override
    public void onLocationChanged(Location location) {
        holder.listener.onLocationResult(new LocationResult(Collections.singletonList(location)));
    }

    // Removed from the LocationManager it was registered with, that of the client it was made for.
    public void accept(LocationClient caller, TaskSource<Boolean> source) {
        client.locationManager.removeUpdates(this);
        source.setResult(true);
    }
}

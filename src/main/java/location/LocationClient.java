/*
 * Plain stand-in for the fused location client host. It hands requests on to Android's
 * LocationManager of the given context, so a position set there reaches the registered
 * LocationUpdateListener. Registrations and unregistrations run through the shared apiManager.
 */
package location;

import android.content.Context;
import android.location.LocationManager;

import service.ApiManager;
import service.ListenerHandle;

import tasks.TaskSource;
import tasks.TaskState;

public class LocationClient {
    public final Context context;
    public final LocationManager locationManager;
    public final ApiManager apiManager = ApiManager.getInstance();

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Removes the registration under key on the manager's handler; the task answers true when one
    // was removed and false when none was registered.
    public final TaskState<Boolean> unregisterListener(ListenerHandle.Key<?> key, int methodKey) {
        TaskSource<Boolean> source = new TaskSource<>();
        apiManager.prepare(source, methodKey, this);
        apiManager.handler.post(() -> apiManager.unregister(key, source, this));
        return source.task;
    }
}

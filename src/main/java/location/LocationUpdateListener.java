/*
 * Plain stand-in for the fused location client host: the callback that receives location
 * results on the looper it was registered with.
 */
package location;

import com.google.android.gms.location.LocationResult;

public abstract class LocationUpdateListener {
    public void onLocationResult(LocationResult locationResult) {
    }
}

/*
 * Wraps a binder as an IInterface; asBinder hands back the same IBinder the constructor was given.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;

public final class ITelemetryService implements IInterface {
    private final IBinder remote;

    public ITelemetryService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

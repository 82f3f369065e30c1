/*
 * Service-bound client for the telemetry API, created by TelemetryClientBuilder with the options
 * it keeps in data. Its overrides give the ServiceClient base the service descriptor, start
 * action, minimum version, supported features and request extras. createServiceInterface turns the
 * binder it is given into an ITelemetryService.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.ClientConfig;
import client.ServiceClient;
import client.TelemetryOptions;

import connection.ConnectionListener;
import connection.FailureListener;

import features.FeatureInfo;

import featuresets.TelemetryFeatures;

import java.util.Objects;

public final class TelemetryServiceClient extends ServiceClient {
    public final TelemetryOptions data;

    public TelemetryServiceClient(Context context, Looper looper, ClientConfig clientSettings, TelemetryOptions data,
        ConnectionListener connectionCallbacks, FailureListener onConnectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.data = data;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        ITelemetryService iTelemetryService;
        // No binder means no interface, so null is returned.
        if (binder == null) {
            iTelemetryService = null;
        } else {
            // A binder in the same process returns its own local object for the descriptor, which
            // is used directly when it is an ITelemetryService; otherwise a new ITelemetryService
            // wraps the remote binder.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            iTelemetryService = queryLocalInterface instanceof ITelemetryService ? (ITelemetryService) queryLocalInterface : new ITelemetryService(binder);
        }
        return iTelemetryService;
    }

    @Override
    public final FeatureInfo[] getApiFeatures() { return TelemetryFeatures.ALL; }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        TelemetryOptions data = this.data;
        // data is required here; null options throw NullPointerException.
        Objects.requireNonNull(data);
        Bundle bundle = new Bundle();
        String str = data.apiName;
        // The api extra is added only when apiName is set, so a null name leaves the bundle empty.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() { return "com.google.android.gms.common.internal.service.IClientTelemetryService"; }

    @Override
    public final String getStartServiceAction() { return "com.google.android.gms.common.telemetry.service.START"; }

    @Override
    public final boolean requiresGooglePlayServices() { return true; }
}

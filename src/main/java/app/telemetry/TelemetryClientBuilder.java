/*
 * Factory that turns ApiDefinition's generic build request into a TelemetryServiceClient, passing
 * the context, looper, config and both listeners straight through.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ApiDefinition;

import client.ClientConfig;
import client.TelemetryOptions;

import connection.ConnectionListener;
import connection.FailureListener;

public final class TelemetryClientBuilder extends ApiDefinition.ClientFactory {
    @Override
    public final ApiDefinition.ApiClient buildClient(Context context, Looper looper, final ClientConfig clientSettings, final Object options, ConnectionListener connectionCallbacks, FailureListener onConnectionFailedListener) {
        // options must be a TelemetryOptions or null; any other type fails the cast with
        // ClassCastException.
        return new TelemetryServiceClient(context, looper, clientSettings, (TelemetryOptions) options, connectionCallbacks, onConnectionFailedListener);
    }
}

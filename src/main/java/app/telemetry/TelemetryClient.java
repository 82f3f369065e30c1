/*
 * Handle for sending telemetry records. A single static API definition ties the ApiHandle base to
 * TelemetryClientBuilder. sendData wraps a record in a remote call, registers a fresh task source
 * with the manager and posts the call to the manager's handler, then returns the source's task
 * right after posting, before the call has run.
 */
package app.telemetry;

import android.content.Context;
import android.os.Handler;

import api.ApiDefinition;
import api.ApiHandle;

import calls.LogTelemetryCall;

import client.TelemetryOptions;
import client.TelemetryRecord;

import connection.ApiManager;
import connection.BuiltTaskCall;
import connection.CallMessage;
import connection.CallRunner;
import connection.TaskCall;

import features.FeatureInfo;

import featuresets.TelemetryFeatures;

import java.util.Objects;

import keys.ApiIdentity;

import tasks.TaskHandle;
import tasks.TaskSource;

public final class TelemetryClient extends ApiHandle<TelemetryOptions> {
    public static final TelemetryClientBuilder CLIENT_BUILDER = new TelemetryClientBuilder();
    public static final ApiDefinition<TelemetryOptions> API = new ApiDefinition<>(
        "ClientTelemetry.API",
        CLIENT_BUILDER,
        new ApiDefinition.ClientTag<>()
    );

    public TelemetryClient(Context context) {
        // Uses the default options and settings; the second argument is passed as null.
        super(context, null, API, TelemetryOptions.DEFAULT, ApiHandle.Settings.DEFAULT);
    }

    public final TaskHandle sendData(TelemetryRecord telemetryData) {
        TaskCall.Builder builder = new TaskCall.Builder<>();
        // The same feature array is stored on the builder and also passed to BuiltTaskCall.
        FeatureInfo[] features = builder.features = new FeatureInfo[]{TelemetryFeatures.TELEMETRY};
        builder.autoResolve = false;
        builder.remoteCall = new LogTelemetryCall(telemetryData);
        BuiltTaskCall call = new BuiltTaskCall(builder, features, false);
        TaskSource source = new TaskSource<>();
        ApiManager manager = this.manager;
        ApiIdentity apiKey = this.apiKey;
        // manager must already be set by the ApiHandle base; a null one throws
        // NullPointerException here, before any task is prepared.
        Objects.requireNonNull(manager);
        manager.prepareTask(source, 0, this);
        CallRunner runner = new CallRunner<>(call, source, apiKey);
        Handler handler = manager.handler;
        // Hands the call to the manager's handler thread (message 4).
        handler.sendMessage(handler.obtainMessage(4, new CallMessage(runner, manager.callCounter.get(), this)));
        // Returned at once; the posted message is handled later on the handler's looper thread.
        return source.task;
    }
}

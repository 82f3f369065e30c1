/*
 * Base for clients of a bound service: subclasses give the minimum APK version, turn the service's
 * IBinder into an IInterface, and name the features, extra request arguments, service descriptor
 * and start action, and whether Google Play services is required.
 */
package client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ApiDefinition;

import connection.ConnectionListener;
import connection.FailureListener;

import features.FeatureInfo;

public abstract class ServiceClient implements ApiDefinition.ApiClient {
    public ServiceClient(Context context, Looper looper, int serviceId, ClientConfig clientSettings,
        ConnectionListener connectionCallbacks, FailureListener onConnectionFailedListener) {
    }

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract FeatureInfo[] getApiFeatures();

    public abstract Bundle getGetServiceRequestExtraArgs();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean requiresGooglePlayServices();
}

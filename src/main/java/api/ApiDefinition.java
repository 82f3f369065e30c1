/*
 * Describes one client API: its name, the ClientFactory that builds its ApiClient, and a ClientTag
 * for the client type. The type parameter O stands for the options type, though no field holds
 * options and buildClient takes them as a plain Object.
 */
package api;

import android.content.Context;
import android.os.Looper;

import client.ClientConfig;

import connection.ConnectionListener;
import connection.FailureListener;

public final class ApiDefinition<O> {
    public final String name;
    public final ClientFactory clientFactory;
    public final ClientTag<?> clientTag;

    public ApiDefinition(String name, ClientFactory clientFactory, ClientTag<?> clientTag) {
        this.name = name;
        this.clientFactory = clientFactory;
        this.clientTag = clientTag;
    }

    public static final class ClientTag<C> {
    }

    public interface ApiClient {
    }

    public abstract static class ClientFactory {
        public abstract ApiClient buildClient(Context context, Looper looper, ClientConfig clientSettings, Object options,
            ConnectionListener connectionCallbacks, FailureListener onConnectionFailedListener);
    }
}

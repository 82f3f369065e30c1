/*
 * Binds and unbinds Android services across API levels. bindCompat uses the executor overload of
 * bindService on API 29 and above when an executor is given, and the classic overload otherwise.
 * unbindCompat reads the connections map, which pairs the connection a caller holds with the
 * connection actually bound. When a pair exists, it unbinds the mapped connection and then drops
 * the pair. LOCK and instance are shared static slots with no logic shown here.
 */
package app.binding;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import connection.DirectServiceConnection;

public final class ServiceBinder {

    public static final Object LOCK = new Object();
    @Nullable
    public static volatile ServiceBinder instance;

    /**
     * Keyed by the caller's connection, with the connection to pass to unbindService as the value.
     * Being a ConcurrentHashMap, it rejects null keys and values.
     */
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections;

    public ServiceBinder() {
        this.connections = new ConcurrentHashMap<ServiceConnection, ServiceConnection>();
    }

    public static final boolean bindCompat(
            Context context,
            Intent intent, ServiceConnection serviceConnection, int flags,
            @Nullable Executor executor) {
        boolean isApi29OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // The executor overload of bindService only exists from API 29 on
        if (isApi29OrAbove && executor != null) {
            return context.bindService(intent, flags, executor, serviceConnection);
        }
        return context.bindService(intent, serviceConnection, flags);
    }

    public final void unbindCompat(Context context, ServiceConnection serviceConnection) {
        if (serviceConnection instanceof DirectServiceConnection) {
            // The three exception types are swallowed on every branch. Unbinding a connection that
            // is not bound, or is no longer bound, therefore returns quietly instead of
            // propagating.
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException exception) {
            } catch (IllegalStateException exception2) {
            } catch (NoSuchElementException ignore) {
            }
        } else if (connections.containsKey(serviceConnection)) {
            try {
                ServiceConnection actualServiceConnection = connections.get(serviceConnection);
                try {
                    context.unbindService(actualServiceConnection);
                } catch (IllegalArgumentException exception) {
                } catch (IllegalStateException exception2) {
                } catch (NoSuchElementException ignore) {
                }
            } finally {
                // Removal sits in finally, so the pair is dropped even if unbindService throws
                // something other than the three caught types.
                connections.remove(serviceConnection);
            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException exception) {
            } catch (IllegalStateException exception2) {
            } catch (NoSuchElementException ignore) {
            }
        }
    }
}

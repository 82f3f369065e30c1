/*
 * Plain stand-in for the fused location client host: the one manager all location clients share.
 * Its handler runs on the main looper; message 8 carries a QueuedCall to register, and
 * unregistrations are posted to the same handler, so both run in the order they were sent. The
 * registered listeners are kept by key, so any client can unregister them.
 */
package service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import location.LocationClient;

import tasks.TaskSource;

public final class ApiManager implements Handler.Callback {
    private static ApiManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final AtomicInteger callCounter = new AtomicInteger();
    public final Map<ListenerHandle.Key<?>, Registration> registrations = new HashMap<>();

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    // The stand-in keeps no per-method records, so there is nothing to prepare for a task.
    public void prepare(TaskSource<?> source, int methodKey, LocationClient client) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 8) {
            QueuedCall call = (QueuedCall) msg.obj;
            call.task.run(this, call.client);
            return true;
        }
        return false;
    }

    public void unregister(ListenerHandle.Key<?> key, TaskSource<Boolean> source, LocationClient client) {
        Registration registration = registrations.remove(key);
        if (registration == null) {
            source.setResult(false);
            return;
        }
        registration.unregister.unregister(client, source);
    }
}

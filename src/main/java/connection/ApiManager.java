/*
 * Holds a Handler and an AtomicInteger call counter that starts at zero, beside prepareTask, which
 * takes a TaskSource, a method key and an ApiHandle.
 */
package connection;

import android.os.Handler;

import api.ApiHandle;

import java.util.concurrent.atomic.AtomicInteger;

import tasks.TaskSource;

public class ApiManager {
    public Handler handler;
    public final AtomicInteger callCounter = new AtomicInteger();

    public void prepareTask(TaskSource<?> source, int methodKey, ApiHandle<?> api) {
    }
}

/*
 * Plain stand-in for the remote-call host behind TelemetryClient: the task a TaskSource
 * completes. Listeners added to listeners run once the task is complete, when flushIfComplete or
 * setResult is called.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskState<T> extends TaskHandle<T> {
    public final List<ContinueListener<?>> listeners = new ArrayList<>();
    public boolean complete;
    public T result;

    public final void setResult(T result) {
        this.result = result;
        this.complete = true;
        flushIfComplete();
    }

    public final void flushIfComplete() {
        if (!complete) {
            return;
        }
        List<ContinueListener<?>> ready = new ArrayList<>(listeners);
        listeners.clear();
        for (ContinueListener<?> listener : ready) {
            listener.onComplete(this);
        }
    }
}

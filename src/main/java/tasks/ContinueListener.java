/*
 * Plain stand-in for the remote-call host behind TelemetryClient: a continuation that completes
 * its target task with no value once the task it listens on is complete.
 */
package tasks;

public final class ContinueListener<R> {
    public final TaskState<R> target;

    public ContinueListener(TaskState<R> target) {
        this.target = target;
    }

    public void onComplete(TaskState<?> task) {
        target.setResult(null);
    }
}

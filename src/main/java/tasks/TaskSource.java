package tasks;

public class TaskSource<T> {
    public final TaskState<T> task = new TaskState<>();

    // Completes the task and runs the listeners waiting on it.
    public final void setResult(T result) {
        task.setResult(result);
    }
}

/*
 * Ties a BuiltTaskCall to a TaskSource of result type T and to an ApiIdentity, all final and set
 * at construction.
 */
package connection;

import keys.ApiIdentity;

import tasks.TaskSource;

public final class CallRunner<T> {
    public final BuiltTaskCall call;
    public final TaskSource<T> source;
    public final ApiIdentity apiKey;

    public CallRunner(BuiltTaskCall call, TaskSource<T> source, ApiIdentity apiKey) {
        this.call = call;
        this.source = source;
        this.apiKey = apiKey;
    }
}

/*
 * Bundles a CallRunner with a call count and an ApiHandle, in final fields set once.
 */
package connection;

import api.ApiHandle;

public final class CallMessage {
    public final CallRunner<?> runner;
    public final int callCount;
    public final ApiHandle<?> api;

    public CallMessage(CallRunner<?> runner, int callCount, ApiHandle<?> api) {
        this.runner = runner;
        this.callCount = callCount;
        this.api = api;
    }
}

/*
 * Plain stand-in for the fused location client host: the message the manager's handler receives
 * for a queued registration, with the call counter read when it was sent.
 */
package service;

import location.LocationClient;

public final class QueuedCall {
    public final RegisterTask task;
    public final int callCount;
    public final LocationClient client;

    public QueuedCall(RegisterTask task, int callCount, LocationClient client) {
        this.task = task;
        this.callCount = callCount;
        this.client = client;
    }
}

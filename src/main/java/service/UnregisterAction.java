/*
 * Plain stand-in for the fused location client host: unregisters the listener under key by
 * running the builder's unregister call.
 */
package service;

import location.LocationClient;

import tasks.TaskSource;

public final class UnregisterAction {
    public final RegistrationBuilder<?, ?> builder;
    public final ListenerHandle.Key<?> key;

    public UnregisterAction(RegistrationBuilder<?, ?> builder, ListenerHandle.Key<?> key) {
        this.builder = builder;
        this.key = key;
    }

    public void unregister(LocationClient client, TaskSource<Boolean> source) {
        builder.unregister.accept(client, source);
    }
}

/*
 * Plain stand-in for the fused location client host: registers the holder's listener by running
 * the builder's register call.
 */
package service;

import location.LocationClient;

import tasks.TaskSource;

public final class RegisterAction {
    public final RegistrationBuilder<?, ?> builder;
    public final ListenerHandle<?> holder;
    public final int methodKey;

    public RegisterAction(RegistrationBuilder<?, ?> builder, ListenerHandle<?> holder, int methodKey) {
        this.builder = builder;
        this.holder = holder;
        this.methodKey = methodKey;
    }

    public void register(LocationClient client, TaskSource<Void> source) {
        builder.register.accept(client, source);
    }
}

/*
 * Plain stand-in for the fused location client host: a queued registration. When the manager runs
 * it, the registration is kept under the holder's key and the listener is registered.
 */
package service;

import location.LocationClient;

import tasks.TaskSource;

public final class RegisterTask {
    public final Registration registration;
    public final TaskSource<Void> source;

    public RegisterTask(Registration registration, TaskSource<Void> source) {
        this.registration = registration;
        this.source = source;
    }

    public void run(ApiManager manager, LocationClient client) {
        manager.registrations.put(registration.register.holder.key, registration);
        registration.register.register(client, source);
    }
}

/*
 * Plain stand-in for the fused location client host: the register and unregister calls of one
 * listener, its holder and the method key, as set by the caller.
 */
package service;

import location.UnregisterCall;

import registration.RegisterCall;

public final class RegistrationBuilder<A, L> {
    public RegisterCall register;
    public UnregisterCall unregister;
    public ListenerHandle<L> holder;
    public int methodKey;
}

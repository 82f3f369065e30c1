/*
 * Plain stand-in for the fused location client host: the register and unregister actions of one
 * listener, kept by the ApiManager under the listener's key while it is registered.
 */
package service;

public final class Registration {
    public final RegisterAction register;
    public final UnregisterAction unregister;

    public Registration(RegisterAction register, UnregisterAction unregister) {
        this.register = register;
        this.unregister = unregister;
    }
}

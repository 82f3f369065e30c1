/*
 * Builder state for a call: its required features, a remote call object, and auto-resolve, which
 * starts true.
 */
package connection;

import features.FeatureInfo;

public final class TaskCall {
    public static final class Builder<A, R> {
        public FeatureInfo[] features;
        public boolean autoResolve = true;
        public Object remoteCall;
    }
}

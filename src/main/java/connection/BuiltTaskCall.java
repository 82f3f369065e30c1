/*
 * Keeps a TaskCall.Builder together with its required features and its auto-resolve flag, in final
 * fields; CallRunner holds one of these.
 */
package connection;

import features.FeatureInfo;

public final class BuiltTaskCall {
    public final TaskCall.Builder<?, ?> builder;
    public final FeatureInfo[] features;
    public final boolean autoResolve;

    public BuiltTaskCall(TaskCall.Builder<?, ?> builder, FeatureInfo[] features, boolean autoResolve) {
        this.builder = builder;
        this.features = features;
        this.autoResolve = autoResolve;
    }
}

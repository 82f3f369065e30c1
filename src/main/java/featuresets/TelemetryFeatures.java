/*
 * Holds the CLIENT_TELEMETRY feature at version 1, and ALL, an array holding only that feature.
 */
package featuresets;

import features.FeatureInfo;

public final class TelemetryFeatures {
    public static final FeatureInfo TELEMETRY = new FeatureInfo("CLIENT_TELEMETRY", 1L);
    public static final FeatureInfo[] ALL = {TELEMETRY};
}

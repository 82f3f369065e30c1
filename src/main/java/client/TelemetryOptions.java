/*
 * Options carrying an API name; the shared DEFAULT instance leaves that name null.
 */
package client;

public final class TelemetryOptions {
    public static final TelemetryOptions DEFAULT = new TelemetryOptions(null);
    public final String apiName;

    public TelemetryOptions(String apiName) {
        this.apiName = apiName;
    }
}

/*
 * Holds one TelemetryRecord in a final field set at construction.
 */
package calls;

import client.TelemetryRecord;

public final class LogTelemetryCall {
    public final TelemetryRecord record;

    public LogTelemetryCall(TelemetryRecord record) {
        this.record = record;
    }
}

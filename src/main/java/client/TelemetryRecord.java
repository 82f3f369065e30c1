/*
 * An empty record type that LogTelemetryCall carries.
 */
package client;

public class TelemetryRecord {
}

/*
 * A marker interface with no methods, passed to client factories and ServiceClient.
 */
package connection;

public interface ConnectionListener {
}

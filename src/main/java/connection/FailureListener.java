/*
 * A marker interface with no methods, passed alongside ConnectionListener to client constructors.
 */
package connection;

public interface FailureListener {
}

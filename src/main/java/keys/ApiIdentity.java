/*
 * An empty class; with no equals override, its instances compare by reference.
 */
package keys;

public final class ApiIdentity {
}

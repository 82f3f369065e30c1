/*
 * A mutable holder that dialog listeners share to pass the chosen answer along.
 */
package functionsupport;

public final class ValueRef {
    public Object value;
}

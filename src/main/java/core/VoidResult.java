/*
 * The single "no value" result returned by callbacks that have nothing to give back.
 */
package core;

public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }
}

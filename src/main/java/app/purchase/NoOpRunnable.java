/*
 * A stateless Runnable whose run does nothing; callers share the single INSTANCE instead of making
 * new ones.
 */
package app.purchase;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {}
}

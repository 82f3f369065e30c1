/*
 * Plain stand-in for the fused location client host: ties a listener to the looper its callbacks
 * run on, and to a key made of the listener object and its type name.
 */
package service;

import android.os.Looper;

public final class ListenerHandle<L> {
    public final Looper looper;
    public final L listener;
    public final Key<L> key;

    public ListenerHandle(Looper looper, L listener, String listenerType) {
        this.looper = looper;
        this.listener = listener;
        this.key = new Key<>(listener, listenerType);
    }

    // Equal when made for the same listener object and the same type name.
    public static final class Key<L> {
        public final L listener;
        public final String listenerType;

        public Key(L listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Key)) return false;
            Key<?> other = (Key<?>) o;
            return listener == other.listener && listenerType.equals(other.listenerType);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + listenerType.hashCode();
        }
    }
}

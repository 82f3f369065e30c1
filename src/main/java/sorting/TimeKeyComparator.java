/*
 * Orders the map list's "time\tname" keys in reverse natural order, so the newest time comes
 * first and maps without a stored time ("0000/00/00") come last.
 */
package sorting;

import java.util.Comparator;

public final class TimeKeyComparator implements Comparator<Comparable<Object>> {
    public static final TimeKeyComparator INSTANCE = new TimeKeyComparator();

    private TimeKeyComparator() {
    }

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return b.compareTo(a);
    }
}

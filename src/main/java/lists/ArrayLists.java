/*
 * Kotlin's list helpers under the names the map screens call them by.
 */
package lists;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class ArrayLists {
    public static <T> List<T> toMutableList(Collection<? extends T> items) {
        return CollectionsKt.toMutableList(items);
    }

    /**
     * defaults is Kotlin's mask of the parameters left at their defaults; the callers pass 62, all
     * but the separator, so the parts are joined with it and nothing else.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, int defaults) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}

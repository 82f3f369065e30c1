/*
 * String helpers for the map list.
 */
package text;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Splits text at every occurrence of any of the delimiters, keeping empty parts, like Kotlin's
     * CharSequence.split(vararg String): "T\tLake" split at "\t" gives ["T", "Lake"].
     */
    public static List<String> split(String text, String[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        while (true) {
            int next = -1;
            String found = null;
            for (String delimiter : delimiters) {
                int index = text.indexOf(delimiter, start);
                if (index >= 0 && (next < 0 || index < next)) {
                    next = index;
                    found = delimiter;
                }
            }
            if (found == null) {
                parts.add(text.substring(start));
                return parts;
            }
            parts.add(text.substring(start, next));
            start = next + found.length();
        }
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}

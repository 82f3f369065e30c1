package containers;

import java.util.Arrays;

public final class JoinHelper {
    /** Smallest length whose int array fills a power-of-two block less 12 bytes of header. */
    public static int idealCapacity(int need) {
        for (int i = 4; i < 32; i++) {
            if (need * 4 <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    public static int binarySearch(int[] array, int size, int value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}

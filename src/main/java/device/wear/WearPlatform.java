package device.wear;

import android.os.Build;

/**
 * Answers whether this platform's version is left out of the Google wear check (Android O and up).
 */
final class WearPlatform {
    static boolean isExcluded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

/*
 * Answers device feature questions through the PackageManager and caches each answer in a static
 * Boolean, so the first query fixes the result for the process. isGoogleWearDevice builds on
 * isWatch and adds an API level check, a system feature check and WearPlatform.isExcluded.
 */
package device.wear;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceFeatures {
    public static Boolean hasWatchFeature;
    public static Boolean hasGoogleFeature;

    public static Boolean otherFeatureCache;
    public static Boolean extraFeatureCache;

    /**
     * Watches below API 24 always count; newer ones also need the "cn.google" feature.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isGoogleWearDevice(Context context) {
        boolean isWatch = isWatch(context);
        boolean result = true;
        if (isWatch) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return result;
            }
            // Queried only once; later calls reuse the cached value even when given a different
            // Context.
            if (hasGoogleFeature == null) {
                hasGoogleFeature = context.getPackageManager().hasSystemFeature("cn.google");
            }
            // The feature must be present and isExcluded must return false; otherwise control
            // falls through to false.
            if (hasGoogleFeature && !WearPlatform.isExcluded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the device currently has a watch feature.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isWatch(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (hasWatchFeature == null) {
            // A cached false is kept as well, so a device without the feature is never queried
            // again.
            hasWatchFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH);
        }
        return hasWatchFeature;
    }
}

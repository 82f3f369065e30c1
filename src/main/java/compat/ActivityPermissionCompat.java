/*
 * Runtime permission calls of AppCompatPermissionHelper, handed on to androidx ActivityCompat.
 */
package compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public final class ActivityPermissionCompat {
    private ActivityPermissionCompat() {
    }

    /**
     * The answer arrives later through the activity's onRequestPermissionsResult, tagged with the
     * same requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True when the user has refused the permission before without asking not to be asked again,
     * so a rationale should be shown first.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}

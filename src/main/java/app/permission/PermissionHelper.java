/*
 * Base for helpers that handle runtime permissions on behalf of a stored host, such as an activity
 * or a fragment. The static create method chooses the concrete subclass, and every subclass works
 * on host.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionHelper<T> {
    public T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    public static PermissionHelper<? extends Activity> create(Activity activity) {
        // The version check comes first, so below API 23 even an AppCompatActivity gets the
        // framework helper, whose request methods throw.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new FrameworkPermissionHelper<>(activity);
        } else if (activity instanceof AppCompatActivity) {
            return new AppCompatPermissionHelper((AppCompatActivity) activity);
        } else {
            return new ActivityPermissionHelper(activity);
        }
    }

    public abstract void requestPermissions(int requestCode, String... permission);

    public abstract Context getContext();

    public abstract boolean hasPermission(String permission);

    public abstract void requestPermissionsWithRationale(String who, String message,
                                                         String text,
                                                         int requestCode, int themeId,
                                                         String... permission);
}

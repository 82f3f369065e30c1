/*
 * Permission checks shared by MainActivity and the app.permission helpers: hasPermissions answers
 * whether every named permission is already granted, and ResultListener receives the granted and
 * denied permission lists of a request.
 */
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface ResultListener {
        void onGranted(List list);

        void onDenied(List list);
    }
}

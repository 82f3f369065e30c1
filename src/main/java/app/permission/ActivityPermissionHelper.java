/*
 * Permission helper for a plain framework Activity (not an AppCompatActivity). Requests and
 * rationale checks go through ActivityCompat; the rationale is an AlertDialog whose OK sends the
 * request and whose Cancel reports the permissions as denied to a PermissionUtils.ResultListener.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.PermissionUtils;

public final class ActivityPermissionHelper extends PermissionHelper<Activity> {
    public ActivityPermissionHelper(Activity activity) {
        super(activity);
    }

    @Override
    public final void requestPermissions(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    @Override
    public final Context getContext() {
        return host;
    }

    @Override
    public final boolean hasPermission(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
    }

    @Override
    public final void requestPermissionsWithRationale(String rationale, String positiveButton, String negativeButton,
                                                      int requestCode, int themeId, String... perms) {
        new AlertDialog.Builder(host, themeId > 0 ? themeId : 0)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, (dialog, which) -> requestPermissions(requestCode, perms))
                .setNegativeButton(negativeButton, (dialog, which) -> {
                    if (host instanceof PermissionUtils.ResultListener) {
                        ((PermissionUtils.ResultListener) host).onDenied(Arrays.asList(perms));
                    }
                })
                .show();
    }
}

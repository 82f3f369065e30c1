/*
 * Helper used below API 23. It can hand out a Context, but both request methods throw
 * IllegalStateException and hasPermission always answers false.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public final class FrameworkPermissionHelper<T> extends PermissionHelper<T> {
    @Override
    public final void requestPermissions(int requestCode, String... permission) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public final Context getContext() {
        // An Activity host is already a Context; a Fragment host returns the value of its n(), and
        // any other host type throws.
        if (host instanceof Activity) {
            return (Context) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + host);
        }
    }

    @Override
    public final boolean hasPermission(String perm) {
        // Fixed false, whatever the permission name.
        return false;
    }

    @Override
    public final void requestPermissionsWithRationale(String name, String rationale, String positiveButton, int requestCode, int theme, String... permission) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    public FrameworkPermissionHelper(T host) {
        super(host);
    }
}
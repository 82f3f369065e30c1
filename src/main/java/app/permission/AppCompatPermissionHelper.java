/*
 * Permission helper for AppCompat activities. Requests go through ActivityPermissionCompat with
 * the activity as host, and the activity itself serves as the Context.
 */
package app.permission;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import compat.ActivityPermissionCompat;

public final class AppCompatPermissionHelper extends FragmentManagerPermissionHelper<AppCompatActivity> {
    @Override
    public final void requestPermissions(int code, String... perms) {
        // ActivityPermissionCompat takes the permissions before the request code, the reverse of
        // this method's parameter order.
        ActivityPermissionCompat.requestPermissions(host, perms, code);
    }

    @Override
    public final Context getContext() {
        return host;
    }

    @Override
    public final boolean hasPermission(String perm) {
        return ActivityPermissionCompat.shouldShowRationale(host, perm);
    }

    @Override
    public final FragmentManager getFragmentManager() {
        return host.getSupportFragmentManager();
    }

    public AppCompatPermissionHelper(AppCompatActivity activity) {
        super(activity);
    }
}
/*
 * Permission helper whose host is an AndroidX Fragment. It launches requests and answers
 * permission queries through the fragment's FragmentManager and host fields.
 */
package app.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

public final class FragmentPermissionHelper extends FragmentManagerPermissionHelper<Fragment> {
    @Override
    public final void requestPermissions(int code, String... perms) {
        Fragment fragment = this.host;
        // Throws while u is null, before any FragmentManager state is touched.
        if (fragment.u == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
        FragmentManager fm = fragment.t();
        if (fm.C != null) {
            // A LaunchedFragmentInfo is built from the fragment's g and the request code, then
            // appended to the end of D before C is started with the permissions.
            FragmentManager.LaunchedFragmentInfo launchedFragmentInfo =
                    new FragmentManager.LaunchedFragmentInfo(fragment.g, code);
            fm.D.addLast(launchedFragmentInfo);
            fm.C.a(perms);
        } else {
            // When C is null, only a null check on u runs and no request is issued.
            Objects.requireNonNull(fm.u);
        }
    }

    @Override
    public final Context getContext() {
        return host.l();
    }

    @Override
    public final boolean hasPermission(String perm) {
        FragmentHostCallback fragmentHost = host.u;
        // Answers false when the fragment's u is null, instead of throwing.
        return fragmentHost != null && fragmentHost.z(perm);
    }

    @Override
    public final FragmentManager getFragmentManager() {
        return host.m();
    }

    public FragmentPermissionHelper(Fragment fragment) {
        super(fragment);
    }
}

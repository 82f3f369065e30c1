/*
 * Permission helper whose host is an AndroidX Fragment. It launches requests and answers
 * permission queries through the fragment's FragmentManager and host fields.
 */
package app.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentPermissionHelper extends FragmentManagerPermissionHelper<Fragment> {
    @Override
    public final void requestPermissions(int code, String... perms) {
        // Throws while u is null, before any FragmentManager state is touched.
        host.requestPermissions(perms, code);
    }

    @Override
    public final Context getContext() {
        return host.getContext();
    }

    @Override
    public final boolean hasPermission(String perm) {
        // Answers false when the fragment's u is null, instead of throwing.
        return host.shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public final FragmentManager getFragmentManager() {
        return host.getChildFragmentManager();
    }

    public FragmentPermissionHelper(Fragment fragment) {
        super(fragment);
    }
}
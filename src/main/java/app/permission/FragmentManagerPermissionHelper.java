/*
 * Base for helpers whose host has an AndroidX FragmentManager (an AppCompat activity or a
 * fragment). It shows the rationale dialog: OK sends the request, Cancel reports the permissions
 * as denied to a host that is a PermissionUtils.ResultListener.
 */
package app.permission;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

import permissions.PermissionUtils;

public abstract class FragmentManagerPermissionHelper<T> extends PermissionHelper<T> {
    public FragmentManagerPermissionHelper(T host) {
        super(host);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void requestPermissionsWithRationale(String rationale, String positiveButton, String negativeButton,
                                                int requestCode, int themeId, String... perms) {
        // A themeId of -1 (or 0) keeps the default dialog theme.
        new AlertDialog.Builder(getContext(), themeId > 0 ? themeId : 0)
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

/*
 * Dialog fragment whose alert message puts the permission name between the results of x for two
 * string resources. The positive button is handled by DialogClickListener kind 0 and the negative
 * button by FileChooserClickListener kind 0.
 */
package app.mapui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import checks.NullChecks;


import jp.syvirix.gocheong.selfmademaps.R;

public final class PermissionDialogFragment extends DialogFragment {
    public static final Companion companion = new Companion();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final String permissionName;
        // The name is read only when h is non-null; a null name then goes to
        // NullChecks.checkNotNull before the message is built.
        if (getArguments() != null) {
            permissionName = getArguments().getString("permissionName");
        }
        else {
            permissionName = null;
        }
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        NullChecks.checkNotNull(permissionName);
        StringBuilder message = new StringBuilder()
            .append(getString(R.string.ALERT_PERMISSION_INFO_1))
            .append(permissionName)
            .append(getString(R.string.ALERT_PERMISSION_INFO_2));
        builder.setMessage(message.toString());
        // Positive
        builder.setPositiveButton(getString(R.string.DIALOG_APPINFO), new DialogClickListener(this, 0));
        // Negative
        builder.setNegativeButton(getString(R.string.DIALOG_CANCEL), new FileChooserClickListener(this, 0));
        return builder.create();
    }

    /**
     * Empty holder that the click listeners reference.
     */
    public static final class Companion {}
}
/*
 * Dialog fragment whose alert message puts the permission name between the results of x for two
 * string resources. The positive button is handled by DialogClickListener kind 0 and the negative
 * button by FileChooserClickListener kind 0.
 */
package app.mapui;

import android.app.Dialog;

import androidx.fragment.app.m_2;

import checks.NullChecks;

import jp.syvirix.gocheong.selfmademaps.R;

public final class PermissionDialogFragment extends m_2 {
    public static final Companion companion = new Companion();

    @Override
    public final Dialog l0() {
        final String permissionName;
        // The name is read only when h is non-null; a null name then goes to
        // NullChecks.checkNotNull before the message is built.
        if (h != null) {
            permissionName = h.getString("permissionName");
        }
        else {
            permissionName = null;
        }
        final androidx.appcompat.app.d.a_2 builder = new androidx.appcompat.app.d.a_2(Z());
        NullChecks.checkNotNull(permissionName);
        StringBuilder message = new StringBuilder()
            .append(x(R.string.ALERT_PERMISSION_INFO_1))
            .append(permissionName)
            .append(x(R.string.ALERT_PERMISSION_INFO_2));
        builder.a.f = message.toString();
        // Positive
        builder.d(x(R.string.DIALOG_APPINFO), new DialogClickListener(this, 0));
        // Negative
        builder.c(x(R.string.DIALOG_CANCEL), new FileChooserClickListener(this, 0));
        return builder.a();
    }

    /**
     * Empty holder that the click listeners reference.
     */
    public static final class Companion {}
}

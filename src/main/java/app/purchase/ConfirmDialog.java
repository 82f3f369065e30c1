/*
 * Dialog fragment listing confirm, cancel and close as rows of one list dialog, with a
 * MenuClickListener built from this fragment and 3 attached to those rows. The window is placed by
 * the gravity passed in, with both margins fixed at 0f, using the same layout steps as
 * NorthDirectionDialog. The MapFragment callback is held on the instance.
 */
package app.purchase;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.mapui.DialogClickListener;
import jp.syvirix.gocheong.selfmademaps.R;

public final class ConfirmDialog extends androidx.fragment.app.DialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public final int gravity;

    public final float verticalMargin;

    public final float horizontalMargin;

    public final MapFragment callback;

    public ConfirmDialog(int gravity, MapFragment callback) {
        this.gravity = gravity;
        this.verticalMargin = 0f;
        this.horizontalMargin = 0f;
        this.callback = callback;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Row order is confirm, cancel, close, and any handling of the chosen position depends on
        // this order.
        CharSequence[] items = new CharSequence[3];
        String str = getString(R.string.DIALOG_CONFIRM);
        items[0] = str;
        str = getString(R.string.DIALOG_CANCEL);
        items[1] = str;
        str = getString(R.string.DIALOG_CLOSE);
        items[2] = str;
        FragmentActivity context = getActivity();
        AlertDialog.Builder aVar = null;
        if(context != null) {
            aVar = new AlertDialog.Builder(context);
        }
        if(aVar != null) {
            aVar.setItems(items, new DialogClickListener(this, 3));
        }
        Objects.requireNonNull(aVar);
        Dialog dialogInterface = aVar.create();
        Window window = dialogInterface.getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if(layoutParams != null) {
                // Only gravity varies between instances; the margins are always 0f, set by the
                // constructor.
                layoutParams.gravity = this.gravity;
                layoutParams.verticalMargin = this.verticalMargin;
                layoutParams.horizontalMargin = this.horizontalMargin;
            }
        }
        return dialogInterface;
    }
}
/*
 * Dialog fragment offering three choices for the north direction: change it, enter it, or close.
 * l0 builds a list dialog whose rows go to a DialogClickListener created with this fragment, the
 * host context and 2. It then sets the window to the gravity given at construction, with zero
 * margins. The MapFragment and label are held on the instance.
 */
package app.purchase;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import jp.syvirix.gocheong.selfmademaps.R;

public final class NorthDirectionDialog extends androidx.fragment.app.DialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public final int gravity;

    public final float verticalMargin;

    public final float horizontalMargin;

    public final MapFragment callback;

    public final String label;

    public final String numberPattern;

    public NorthDirectionDialog(int i, MapFragment mapUiFragment, String str) {
        this.gravity = i;
        this.verticalMargin = 0f;
        this.horizontalMargin = 0f;
        this.callback = mapUiFragment;
        this.label = str;
        // Matches an optional minus sign, one or more digits, and an optional dot followed by
        // digits. For example, "-12.5" and "90" match, while "1." and ".5" do not.
        this.numberPattern = "-?\\d+(\\.\\d+)?";
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = new CharSequence[3];
        String str = getString(R.string.DIALOG_CHANGE_NORTH_DIRECTION);
        items[0] = str;
        str = getString(R.string.DIALOG_ENTER_NORTH_DIRECTION);
        items[1] = str;
        str = getString(R.string.DIALOG_CLOSE);
        items[2] = str;
        FragmentActivity context = getActivity();
        AlertDialog.Builder aVar = null;
        if(context != null) {
            aVar = new AlertDialog.Builder(context);
        }
        if(aVar != null) {
            aVar.setItems(items, new DialogClickListener(this, context, 2));
        }
        Objects.requireNonNull(aVar);
        Dialog dialogInterface = aVar.create();
        Window window = dialogInterface.getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if(layoutParams != null) {
                // Window margins are fractions of the screen, so 0f puts the dialog flush against
                // the edge that gravity picks.
                layoutParams.gravity = this.gravity;
                layoutParams.verticalMargin = this.verticalMargin;
                layoutParams.horizontalMargin = this.horizontalMargin;
            }
        }
        return dialogInterface;
    }
}

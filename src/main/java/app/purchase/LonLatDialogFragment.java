/*
 * Builds a two-item list dialog (change coordinates, close) and places its window at the stored
 * screen gravity. It also holds the map fragment, point list and a longitude/latitude pair for the
 * click handler to read. The constructor sets both margins to zero and stores a signed-decimal
 * pattern. l0 creates the dialog from the hosting activity, wires list clicks to
 * EditLonLatClickListener, and then applies gravity and margins to the new window.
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

public final class LonLatDialogFragment extends androidx.fragment.app.DialogFragment {
    public final int gravity;
    public final float verticalMargin;
    public final float horizontalMargin;
    public final String numberPattern;
    public final MapFragment mapFragment;
    public final String pointList;
    public final double longitude;
    public final double latitude;
    public static final int ZERO_VALUE = 0;

    public LonLatDialogFragment(
        int gravity,
        MapFragment mapFragment,
        String pointList,
        double longitude,
        double latitude
    ) {
        this.gravity = gravity;
        this.verticalMargin = 0.0F;
        this.horizontalMargin = 0.0F;
        this.mapFragment = mapFragment;
        this.pointList = pointList;
        this.longitude = longitude;
        this.latitude = latitude;
        // Accepts an optional minus sign, digits and an optional fraction: "-12.5" and "140"
        // match, while "+3", ".5" and "1e3" do not.
        this.numberPattern = "-?\\d+(\\.\\d+)?";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        CharSequence[] items = new CharSequence[2];
        items[0] = getString(R.string.DIALOG_CHANGE_LONLAT_A);
        items[1] = getString(R.string.DIALOG_CLOSE);
        AlertDialog.Builder builder = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            builder = new AlertDialog.Builder(activity);
        }
        if (builder != null) {
            builder.setItems(items, new EditLonLatClickListener(this, activity));
        }
        // The builder is null only when no activity is attached; in that case this throws
        // NullPointerException instead of building a dialog.
        Objects.requireNonNull(builder);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // Placement can only happen after the dialog exists, because the window attributes come
        // from the created dialog.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.gravity = gravity;
                layoutParams.verticalMargin = verticalMargin;
                layoutParams.horizontalMargin = horizontalMargin;
            }
        }
        return dialog;
    }
}

/*
 * A point-menu dialog fragment whose list depends on dialogType. Type 0 shows change-coordinates
 * and close, handled by LonLatDialogClickListener kind 1. Any other type shows five entries (two
 * point actions, north direction, back to map list, close), handled by
 * app.mapui.DialogClickListener kind 2. In both cases the window is then placed at the stored
 * gravity with zero margins. DialogClickListener and LonLatFillListener read numberPattern,
 * mapFragment, longitude and latitude from here.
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

public final class PointMenuDialogFragment extends androidx.fragment.app.DialogFragment {

    public final int gravity;
    public final float verticalMargin;
    public final float horizontalMargin;
    public final String numberPattern;
    public final MapFragment mapFragment;
    public final String pointList;
    public final double longitude;
    public final double latitude;
    public final int dialogType;
    public static final int ZERO_VALUE = 0;

    public PointMenuDialogFragment(
        int gravity,
        MapFragment mapFragment,
        String pointList,
        double longitude,
        double latitude,
        int dialogType
    ) {
        // Both branches store identical values, so dialogType affects only which list l0 builds.
        this.dialogType = dialogType;
        if (this.dialogType != 1) {
            this.gravity = gravity;
            this.verticalMargin = 0.0F;
            this.horizontalMargin = 0.0F;
            this.mapFragment = mapFragment;
            this.pointList = pointList;
            this.longitude = longitude;
            this.latitude = latitude;
            // DialogClickListener kind 0 checks typed coordinates against this pattern, for
            // example "-33.86" passes and "abc" does not.
            this.numberPattern = "-?\\d+(\\.\\d+)?";
        } else {
            this.gravity = gravity;
            this.verticalMargin = 0.0F;
            this.horizontalMargin = 0.0F;
            this.mapFragment = mapFragment;
            this.pointList = pointList;
            this.longitude = longitude;
            this.latitude = latitude;
            this.numberPattern = "-?\\d+(\\.\\d+)?";
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        CharSequence[] items;
        AlertDialog.Builder builder = null;
        Dialog dialog;
        // Only 0 selects the short coordinates list; every other value, 1 included, takes the
        // five-item default.
        switch (dialogType) {
            case 0:
                items = new CharSequence[2];
                items[0] = getString(R.string.DIALOG_CHANGE_LONLAT_B);
                items[1] = getString(R.string.DIALOG_CLOSE);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    builder = new AlertDialog.Builder(activity);
                }
                if (builder != null) {
                    // The listener receives this fragment and its activity, so it can reach the
                    // stored coordinates and build further dialogs.
                    builder.setItems(items, new LonLatDialogClickListener(this, activity, 1));
                }
                // Throws NullPointerException when the fragment has no activity, because no
                // builder was made.
                Objects.requireNonNull(builder);
                dialog = builder.create();
                // The window is positioned only after the dialog is created, since the attributes
                // come from that dialog.
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    if (layoutParams != null) {
                        layoutParams.gravity = gravity;
                        layoutParams.verticalMargin = verticalMargin;
                        layoutParams.horizontalMargin = horizontalMargin;
                    }
                }
                break;
            default:
                items = new CharSequence[5];
                items[0] = getString(R.string.DIALOG_POINT_A);
                items[1] = getString(R.string.DIALOG_POINT_B);
                items[2] = getString(R.string.DIALOG_MOVE_NORTH_DIRECTION);
                items[3] = getString(R.string.DIALOG_BACK_MAP_LIST);
                items[4] = getString(R.string.DIALOG_CLOSE);
                activity = getActivity();
                if (activity != null) {
                    builder = new AlertDialog.Builder(activity);
                }
                if (builder != null) {
                    // This five-entry list is handled by the app.mapui listener with kind 2, not
                    // by the LonLatDialogClickListener used in case 0.
                    builder.setItems(items, new app.mapui.DialogClickListener(this, 2));
                }
                Objects.requireNonNull(builder);
                dialog = builder.create();
                // Same placement as case 0: stored gravity with zero margins.
                Window window1 = dialog.getWindow();
                if (window1 != null) {
                    WindowManager.LayoutParams layoutParams = window1.getAttributes();
                    if (layoutParams != null) {
                        layoutParams.gravity = gravity;
                        layoutParams.verticalMargin = verticalMargin;
                        layoutParams.horizontalMargin = horizontalMargin;
                    }
                }
                break;
        }
        return dialog;
    }
}

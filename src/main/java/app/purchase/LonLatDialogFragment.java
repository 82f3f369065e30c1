/*
 * Builds a two-item list dialog (change coordinates, close) and places its window at the stored
 * screen gravity. It also holds the map fragment, point list and a longitude/latitude pair for the
 * click handler to read. The constructor sets both margins to zero and stores a signed-decimal
 * pattern. l0 creates the dialog from the hosting activity, wires list clicks to
 * EditLonLatClickListener, and then applies gravity and margins to the new window.
 */
package app.purchase;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import java.util.Objects;

import jp.syvirix.gocheong.selfmademaps.R;

public final class LonLatDialogFragment extends androidx.fragment.app.m_2 {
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
    public Dialog l0() {

        CharSequence[] items = new CharSequence[2];
        items[0] = x(R.string.DIALOG_CHANGE_LONLAT_A);
        items[1] = x(R.string.DIALOG_CLOSE);
        androidx.appcompat.app.d.a_2 builder = null;
        androidx.fragment.app.u_2 activity = this.l();
        if (activity != null) {
            builder = new androidx.appcompat.app.d.a_2(activity);
        }
        if (builder != null) {
            builder.b(items, new EditLonLatClickListener(this, activity));
        }
        // The builder is null only when no activity is attached; in that case this throws
        // NullPointerException instead of building a dialog.
        Objects.requireNonNull(builder);
        Dialog dialog = builder.a();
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

/*
 * On click, copies the point menu dialog's longitude and latitude into the two edit fields as
 * String.valueOf text, so 139.7 becomes "139.7".
 */
package app.purchase;

import android.view.View;
import android.widget.EditText;

public final class LonLatFillListener implements View.OnClickListener {
    public final EditText lonField;
    public final PointMenuDialogFragment dialog;
    public final EditText latField;

    public LonLatFillListener(EditText lonField, PointMenuDialogFragment dialog, EditText latField) {
        this.lonField = lonField;
        this.dialog = dialog;
        this.latField = latField;
    }

    @Override
    public void onClick(View v) {
        lonField.setText(String.valueOf(dialog.longitude));
        latField.setText(String.valueOf(dialog.latitude));
    }
}

/*
 * On a click, fills the longitude and latitude fields with the current longitude and latitude held
 * by the LonLatDialogFragment.
 */
package app.purchase;

import android.view.View;
import android.widget.EditText;

public final class SetGpsClickListener implements View.OnClickListener {
    public SetGpsClickListener(EditText editLon, LonLatDialogFragment lonDialog, EditText Lat) {
        this.lonField = editLon;
        this.host = lonDialog;
        this.latField = Lat;
    }
    public final EditText lonField;
    public final LonLatDialogFragment host;
    public final EditText latField;
    @Override
    public final void onClick(View view) {
            EditText editLon = this.lonField;
            LonLatDialogFragment lonLatDialog = this.host;
            EditText editLat = this.latField;

            // Any typed text is replaced, so 35.0 becomes the text 35.0; nothing is saved here.
            editLon.setText(String.valueOf(lonLatDialog.longitude));
            editLat.setText(String.valueOf(lonLatDialog.latitude));
    }
}

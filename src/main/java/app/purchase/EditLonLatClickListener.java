/*
 * When which is 0, builds a longitude/latitude edit dialog prefilled from the
 * LonLatDialogFragment's stored point record. The OK button gets a LonLatDialogClickListener with
 * kind 0 and this inflated view as owner. That listener is where the typed values are read back,
 * validated and saved.
 */
package app.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.mapui.FileChooserClickListener;
import lists.ArrayLists;
import text.StringUtils;
import jp.syvirix.gocheong.selfmademaps.R;

public final class EditLonLatClickListener implements DialogInterface.OnClickListener {
    public EditLonLatClickListener(LonLatDialogFragment lonDialog, Activity activity) {
        this.host = lonDialog;
        this.activity = activity;
    }

    public final LonLatDialogFragment host;
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
            LonLatDialogFragment lonLatDialog = host;
            Activity act = activity;

            // Any other which value does nothing.
            if (which == 0) {
                String ok = lonLatDialog.getString(R.string.DIALOG_OK);
                String cancel = lonLatDialog.getString(R.string.DIALOG_CANCEL);
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                LayoutInflater inflater = act.getLayoutInflater();
                // Inflated with a null parent; the AlertDialog then receives the view through the
                // builder.
                View view = inflater.inflate(R.layout.dialog_edit_lonlat, null);
                List<String> pointsList;
                if (lonLatDialog.pointList != null) {
                    pointsList = ArrayLists.toMutableList(StringUtils.split(
                        lonLatDialog.pointList, new String[] {","}));
                } else {
                    pointsList = null;
                }
                // Needs at least 4 entries. Indexes 2 and 3 prefill the fields, the same indexes
                // kind 0 writes back, and only then does the GPS button get a SetGpsClickListener.
                if (pointsList != null && pointsList.size() > 3) {
                    EditText editLon = view.findViewById(R.id.editLon);
                    EditText editLat = view.findViewById(R.id.editLat);
                    String lonStr = pointsList.get(2);
                    String latStr = pointsList.get(3);
                    editLon.setText(lonStr);
                    editLat.setText(latStr);
                    Button buttonGps = view.findViewById(R.id.buttonSetGps);
                    buttonGps.setOnClickListener(new SetGpsClickListener(editLon, lonLatDialog, editLat));
                }
                builder.setView(view);
                String title = lonLatDialog.getString(R.string.DIALOG_CHANGE_LONLAT_A);

                builder.setTitle(title);
                builder.setPositiveButton(ok, new LonLatDialogClickListener(view, lonLatDialog, 0));
                builder.setNegativeButton(cancel, new FileChooserClickListener(lonLatDialog, 1));
                builder.show();
            }
    }
}

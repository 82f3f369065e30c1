/*
 * A single dialog click handler that switches on kind. owner and extra are cast to different types
 * in each case, so a mismatched pair fails with ClassCastException. Kind 0 validates the longitude
 * and latitude typed into a view and writes them to fields 2 and 3 of the map's comma-separated
 * record in SharedPreferences, then refreshes the map view. Kind 1 opens a longitude/latitude
 * editor from a point menu. Kind 2 validates a north direction and stores it in field 10. Any
 * other kind turns off the purchases alert and starts buying the product id held in extra.
 */
package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.syvirix.gocheong.selfmademaps.ImageFreeShowerView;
import lists.ArrayLists;
import text.StringUtils;
import jp.syvirix.gocheong.selfmademaps.R;

public final class LonLatDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public LonLatDialogClickListener(Object owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
        case 0: {
            View v = (View) owner;
            LonLatDialogFragment lonLatDialog = (LonLatDialogFragment) extra;

            // owner must be a view containing editLon and editLat; a missing id yields null and
            // then a NullPointerException on getText.
            EditText editLon = v.findViewById(R.id.editLon);
            EditText editLat = v.findViewById(R.id.editLat);
            Editable eLongitude = editLon.getText();
            Editable eLatitude = editLat.getText();
            String longString = eLongitude.toString();
            // Each value must match the dialog's numberPattern in full, since matches() anchors
            // both ends. A failed match returns without saving anything.
            String pattern = lonLatDialog.numberPattern;
            Pattern p = Pattern.compile(pattern);
            boolean m = p.matcher(longString).matches();
            if (!m) {
                return;
            }

            String digitString = eLatitude.toString();
            pattern = lonLatDialog.numberPattern;
            p = Pattern.compile(pattern);
            m = p.matcher(digitString).matches();
            if (!m) {
                return;
            }

            double longi = Double.parseDouble(eLongitude.toString());
            double lati = Double.parseDouble(eLatitude.toString());
            // Values outside -180..180 for longitude or -90..90 for latitude end the click
            // silently: lon 181.0 is dropped, while -180.0 is kept.
            if (!(longi >= -180.0 && longi <= 180.0 && lati >= -90.0 && lati <= 90.0)) {
                return;
            }

            String msg = "lon: " + longi +
                    " lat:" + lati;

            System.out.println(msg);
            MapFragment mapFragment = lonLatDialog.mapFragment;
            // The record lives in a private preferences file named by PREF_MAP_FILE, keyed by the
            // fragment's nickName.
            SharedPreferences sharedPreferences =
                    mapFragment.requireContext().getSharedPreferences(
                            mapFragment.getString(R.string.PREF_MAP_FILE),
                            Context.MODE_PRIVATE
                    );
            List<String> pointsList = null;
            String nameStr = sharedPreferences.getString(mapFragment.nickName, null);
            if (nameStr != null) {
                pointsList = ArrayLists.toMutableList(StringUtils.split(nameStr, new String[]{","}));
            }
            // Fields are replaced only when the record has at least 8 entries. A shorter record is
            // written back unchanged, and a missing one leaves nameStr null, which putString
            // treats as removing the key.
            if (pointsList != null && pointsList.size() > 7) {
                pointsList.set(2, String.valueOf(longi));  // Update longitude
                pointsList.set(3, String.valueOf(lati));   // Update latitude
                nameStr = ArrayLists.joinToString(pointsList, ",", 62);  // Reconstruct the stored string
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(mapFragment.nickName, nameStr).apply();
            mapFragment.saveLastWriteTime(sharedPreferences);

            ImageFreeShowerView mapViewTemp = mapFragment.mapView;
            if (mapViewTemp != null) {
                // The view takes the new coordinates before its derived values are recomputed:
                // orientation first, then scale ratios, then south direction.
                mapViewTemp.longitudeA = longi;
                mapViewTemp.latitudeA = lati;
                //setup geographic info
                mapViewTemp.updateOrientation();
                mapViewTemp.computeScaleRatios();
                mapViewTemp.updateSouthDirection();
            }

            View invalidView = mapFragment.mapView;
            // Invalidation requests a redraw with the updated geography.
            if (invalidView != null) invalidView.invalidate();

            // Needs at least 9 entries. Indexes 4 to 7 are trimmed and parsed as width, height,
            // left and bottom, and an unparsable value throws NumberFormatException.
            if (pointsList != null && pointsList.size() > 8) {
                int imageWidth = Integer.parseInt(
                        StringUtils.trim(pointsList.get(4)).toString());
                int imageHeight = Integer.parseInt(
                        StringUtils.trim(pointsList.get(5)).toString());
                double left = Double.parseDouble(
                        StringUtils.trim(pointsList.get(6)).toString());
                double bottom = Double.parseDouble(
                        StringUtils.trim(pointsList.get(7)).toString());
                // The guide toast appears only when the stored size equals the map's size and left
                // and bottom are exactly 180.0 and -90.0.
                if (imageWidth == mapFragment.mapWidth && imageHeight == mapFragment.mapHeight
                        && left == 180.0 && bottom == -90.0) {
                    Toast.makeText(mapFragment.getContext(),
                                    mapFragment.getString(R.string.GUIDE_MOVE_ICON_B), Toast.LENGTH_LONG)
                            .show();
                }
            }

            lonLatDialog.dismiss();
            break;
        }
        case 1: {
            PointMenuDialogFragment pointMenu = (PointMenuDialogFragment) owner;
            Activity act = (Activity) extra;
            int initialIndex = PointMenuDialogFragment.ZERO_VALUE;

            // Only the first item (which == 0) opens the editor; any other value falls through to
            // break.
            if (which == 0) {
                String ok = pointMenu.getString(R.string.DIALOG_OK);
                String cancel = pointMenu.getString(R.string.DIALOG_CANCEL);
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                LayoutInflater inflater = act.getLayoutInflater();
                View view = inflater.inflate(R.layout.dialog_edit_lonlat, null);
                List<String> pointsList;
                if (pointMenu.pointList != null) {
                    pointsList = ArrayLists.toMutableList(StringUtils.split(
                        pointMenu.pointList, new String[] {","}));
                } else {
                    pointsList = null;
                }
                // With at least 8 entries, the fields are prefilled from indexes 6 and 7 and the
                // GPS button gets a listener. Otherwise the fields start empty and the button has
                // no listener.
                if (pointsList != null && pointsList.size() > 7) {
                    EditText editLon = view.findViewById(R.id.editLon);
                    EditText editLat = view.findViewById(R.id.editLat);
                    String lonStr = pointsList.get(6);
                    String latStr = pointsList.get(7);
                    editLon.setText(lonStr);
                    editLat.setText(latStr);
                    Button buttonGps = view.findViewById(R.id.buttonSetGps);
                    buttonGps.setOnClickListener(new LonLatFillListener(editLon, pointMenu, editLat));
                }
                builder.setView(view);
                String title = pointMenu.getString(R.string.DIALOG_CHANGE_LONLAT_B);

                builder.setTitle(title);
                // The positive button's listener receives the inflated view and pointMenu with
                // kind 0; cancel gets a DialogClickListener with kind 1.
                builder.setPositiveButton(ok, new DialogClickListener(view, pointMenu, 0));
                builder.setNegativeButton(cancel, new app.mapui.DialogClickListener(pointMenu, 1));
                builder.show();
            }
            break;
        }
        case 2: {
            View view = (View) owner;
            NorthDirectionDialog northDialog = (NorthDirectionDialog) extra;
            int initialIndex = NorthDirectionDialog.DEFAULT_VALUE;

            EditText editNorthDirection = view.findViewById(R.id.editNorthDirection);
            Editable eNorthDirection = editNorthDirection.getText();

            String northDString = eNorthDirection.toString();
            // Same full-match check as kind 0, but against the north dialog's own numberPattern.
            String pattern = northDialog.numberPattern;
            Pattern p = Pattern.compile(pattern);
            boolean m = p.matcher(northDString).matches();
            if (!m) {
                return;
            }

            float northDirection = Float.parseFloat(eNorthDirection.toString());
            // The accepted range is 0 to 360 inclusive, so 360.0 is stored but 360.5 is ignored.
            if (!(northDirection >= 0.0 && northDirection <= 360.0)) {
                return;
            }

            String msg = "northDirection: " + northDirection;

            System.out.println(msg);
            MapFragment mapFragment = northDialog.callback;
            SharedPreferences sharedPreferences =
                    mapFragment.requireContext().getSharedPreferences(
                            mapFragment.getString(R.string.PREF_MAP_FILE),
                            Context.MODE_PRIVATE
                    );
            List<String> pointsList = null;
            String nameStr = sharedPreferences.getString(mapFragment.nickName, null);
            if (nameStr != null) {
                pointsList = ArrayLists.toMutableList(StringUtils.split(nameStr, new String[]{","}));
            }
            // Field 10 is replaced only for records with at least 11 entries; otherwise the record
            // is written back as read.
            if (pointsList != null && pointsList.size() > 10) {
                pointsList.set(10, String.valueOf(northDirection));  // Update northDirection
                nameStr = ArrayLists.joinToString(pointsList, ",", 62);  // Reconstruct the stored string
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(mapFragment.nickName, nameStr).apply();
            mapFragment.saveLastWriteTime(sharedPreferences);

            ImageFreeShowerView mapViewTemp = mapFragment.mapView;
            if (mapViewTemp != null) {
                // The view receives the direction through its setter, not through direct field
                // writes as in kind 0.
                mapViewTemp.setNorthDirection(northDirection);
            }

            View invalidView = mapFragment.mapView;
            if (invalidView != null) invalidView.invalidate();

            northDialog.dismiss();
            break;
        }
        default: {
            PurchasesFragment purchases = (PurchasesFragment) owner;
            String pID = (String) extra;
            int initialIndex = PurchasesFragment.initialIndex;

            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(purchases.getContext());
            String purchasesAlert = purchases.getString(R.string.PREF_SETTINGS_PURCHASES_ALERT);
            // The flag is set to false in the default preferences and in the fragment before
            // purchaseProduct runs, so it stays off even if that call throws.
            sharedPref.edit().putBoolean(purchasesAlert, false).apply();
            purchases.purchasesAlert = false;
            purchases.purchaseProduct(pID);
            break;
        }
        }
    }
}

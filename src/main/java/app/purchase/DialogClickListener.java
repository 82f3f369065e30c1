/*
 * Handles dialog clicks, with kind choosing the branch and fixing the types that object and others
 * are cast to. Kind 0 validates typed coordinates, writes them into the comma-separated point
 * record kept in shared preferences, and refreshes the map view. Kind 1 copies one field between
 * two holders, and kind 2 serves the north-direction menu. Any other kind starts a purchase of a
 * product ID. Passing a kind with arguments of the wrong types fails with ClassCastException at
 * the casts.
 */
package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import androidx.appcompat.app.AlertDialog;

import app.mapui.FileChooserClickListener;
import functionsupport.ValueRef;
import jp.syvirix.gocheong.selfmademaps.ImageFreeShowerView;
import jp.syvirix.gocheong.selfmademaps.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object object;
    public final Object others;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {

                // In kind 0, object is the dialog's custom view holding editLon and editLat, and
                // others is the PointMenuDialogFragment that supplies numberPattern and the map
                // fragment.
                View view = (View) object;
                PointMenuDialogFragment obj = (PointMenuDialogFragment) others;

                EditText editTextLon = view.findViewById(R.id.editLon);
                EditText editTextLat = view.findViewById(R.id.editLat);

                Editable lonEditable = editTextLon.getText();
                Editable latEditable = editTextLat.getText();
                // Both texts must match the pattern before parsing, so parseDouble gets only plain
                // decimals; empty or non-numeric input skips the whole update.
                if (Pattern.compile(obj.numberPattern).matcher(lonEditable.toString()).matches()) {
                    if (Pattern.compile(obj.numberPattern).matcher(latEditable.toString()).matches()) {
                        double longitude = Double.parseDouble(lonEditable.toString());
                        double latitude = Double.parseDouble(latEditable.toString());

                        // Bounds are inclusive: longitude 180 and latitude -90 pass, but longitude
                        // 180.5 is dropped without any message.
                        if ((longitude >= -180) && (longitude <= 180) && (latitude >= -90) && (latitude <= 90)) {
                            String msg = "lon: " + longitude + " lat:" + latitude;
                            System.out.println(msg);

                            MapFragment mapFragment = obj.mapFragment;
                            Context context = mapFragment.requireContext();
                            SharedPreferences sharedPref = context.getSharedPreferences(
                                mapFragment.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE
                            );
                            // The record for this map is stored under the map fragment's nickName
                            // in the PREF_MAP_FILE preferences.
                            String pointList = sharedPref.getString(mapFragment.nickName, null);
                            List<String> pointSet = null;
                            if (pointList != null) {
                                pointSet = new ArrayList<>(Arrays.asList(pointList.split(",", -1)));
                            }
                            // Entries 6 and 7 of the stored point list hold the entered longitude and latitude
                            if (pointSet != null) {
                                // Entries are replaced only when index 7 exists; a shorter record
                                // is written back unchanged.
                                if (pointSet.size() > 7) {
                                    pointSet.set(6, String.valueOf(longitude));
                                    pointSet.set(7, String.valueOf(latitude));
                                    // The list is rejoined with "," as the separator before it is
                                    // stored again.
                                    pointList = String.join(",", pointSet);
                                }
                            }
                            sharedPref
                                .edit()
                                .putString(mapFragment.nickName, pointList)
                                .apply();

                            // Saving the write time comes after the edit, so the time stored
                            // follows the new coordinates.
                            mapFragment.saveLastWriteTime(sharedPref);

                            ImageFreeShowerView mapView = mapFragment.mapView;
                            if (mapView != null) {
                                // The new coordinates are given to the map view before
                                // orientation, scale ratios and south direction are recomputed
                                // from them, and the view is then redrawn.
                                mapView.longitudeB = longitude;
                                mapView.latitudeB = latitude;
                                mapView.updateOrientation();
                                mapView.computeScaleRatios();
                                mapView.updateSouthDirection();
                            }
                            View v = mapFragment.mapView;
                            if (v != null) {
                                v.invalidate();
                            }

                            if (mapFragment.showGuide) {
                                if (pointSet != null) {
                                    // The prompt appears only when the guide is on, the record has
                                    // at least 11 entries, and entry 10 is exactly the string
                                    // "0.0".
                                    if ((pointSet.size() > 10) && ("0.0".equals(pointSet.get(10)))) {
                                        Toast.makeText(mapFragment.getContext(), mapFragment.getString(R.string.GUIDE_ENTER_NORTH), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            obj.dismiss();
                        }
                    }
                }
                break;
            }

            case 1: {

                ValueRef result = (ValueRef) object;
                ValueRef negativeResult = (ValueRef) others;
                result.value = negativeResult.value;
                break;
            }

            case 2: {
                NorthDirectionDialog northDirectionDialog = (NorthDirectionDialog) object;
                Activity activity = (Activity) others;

                // which is the index of the chosen item. 0 switches the map view to
                // north-direction editing, and 1 opens an editor for the stored value.
                if (which == 0) {
                    MapFragment mapFragment = northDirectionDialog.callback;
                    ImageFreeShowerView mapView = mapFragment.mapView;
                    if (mapView != null) {
                        mapView.setNorthDirectionEditing(1);
                    }
                    if (mapFragment.showGuide) {
                        Context context = mapFragment.requireContext();
                        SharedPreferences sharedPref = context.getSharedPreferences(
                            mapFragment.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE
                        );
                        // Here the record is read only to decide whether to show the turn-north
                        // guide toast.
                        String pointList = sharedPref.getString(mapFragment.nickName, null);
                        List<String> pointSet = null;
                        if (pointList != null) {
                            pointSet = new ArrayList<>(Arrays.asList(pointList.split(",", -1)));
                        }
                        if (pointSet != null) {
                            if ((pointSet.size() > 10) && ("0.0".equals(pointSet.get(10)))) {
                                Toast.makeText(mapFragment.getContext(), mapFragment.getString(R.string.GUIDE_TURN_NORTH), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else if (which == 1) {
                    String dialogOk = northDirectionDialog.getString(R.string.DIALOG_OK);
                    String dialogCancel = northDirectionDialog.getString(R.string.DIALOG_CANCEL);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    Objects.requireNonNull(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View view = (View) inflater.inflate(R.layout.dialog_edit_north_direction, null);
                    // This branch takes the record from the dialog's label instead of preferences,
                    // and prefills entry 10 when the record has more than 10 entries.
                    String pointList = northDirectionDialog.label;
                    List<String> pointSet = null;
                    if (pointList != null) {
                        pointSet = new ArrayList<>(Arrays.asList(pointList.split(",", -1)));
                    }
                    if (pointSet != null) {
                        if (pointSet.size() > 10) {
                            EditText editText = view.findViewById(R.id.editNorthDirection);
                            editText.setText(pointSet.get(10));
                        }
                    }
                    builder.setView(view);
                    builder.setTitle(northDirectionDialog.getString(R.string.DIALOG_CHANGE_NORTH_DIRECTION));
                    // OK goes to LonLatDialogClickListener kind 2 with the inflated view, so the
                    // handler can read the edited field; Cancel goes to FileChooserClickListener
                    // kind 3.
                    builder.setPositiveButton(dialogOk, new LonLatDialogClickListener(view, northDirectionDialog, 2));
                    builder.setNegativeButton(dialogCancel, new FileChooserClickListener(northDirectionDialog, 3));
                    builder.show();
                }
                break;
            }

            default: {

                // In the default kind, object is the purchases fragment and others is the product
                // ID to buy.
                PurchasesFragment purchasesFragment = (PurchasesFragment) object;
                String pID = (String) others;

                purchasesFragment.purchaseProduct(pID);
                break;
            }
        }
    }

    /**
     * Arguments come in the order object, others, kind, which is not the order of the fields.
     */
    public DialogClickListener(
        Object object,
        Object others,
        int kind
    ) {
        this.kind = kind;
        this.object = object;
        this.others = others;
    }
}

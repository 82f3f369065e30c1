/*
 * One click handler shared by several dialogs; kind picks the class the fragment is cast to. Kind
 * 0 opens this app's details screen in system settings, 1 calls k0(false, false) on a point menu,
 * 2 acts on the chosen point-menu item, and any other kind passes a confirm choice to the dialog's
 * callback. Point-menu items 0 to 2 write the current point's truncated pixel coordinates into a
 * comma-separated preference entry, reload preferences into the map fragment and copy the point
 * onto its map view. A fragment of the wrong class makes the cast throw ClassCastException.
 */
package app.mapui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.purchase.ConfirmDialog;
import app.purchase.MapFragment;
import app.purchase.PointMenuDialogFragment;

import checks.NullChecks;

import collections.ListUtils;

import java.util.List;

import jp.syvirix.gocheong.selfmademaps.R;

import text.StringUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogFragment fragment;

    public DialogClickListener(DialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        final MapFragment mapFragment;
        SharedPreferences sp;
        String cc;
        final String NULL_STRING = null;
        List<String> ll = null;
        switch (kind) {
            case 0:
                PermissionDialogFragment permissionDialogFragment = (PermissionDialogFragment) fragment;
                PermissionDialogFragment.Companion companion = PermissionDialogFragment.companion;
                NullChecks.checkParameter(permissionDialogFragment, "this$0");
                permissionDialogFragment.dismiss();
                // When l() gives null the URI reads package:null, but the intent is then never
                // started below.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ((permissionDialogFragment.getContext() != null) ? permissionDialogFragment.getContext().getPackageName() : NULL_STRING)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context = permissionDialogFragment.getContext();
                if (context != null) context.startActivity(intent);
                break;
            case 1:
                PointMenuDialogFragment pointMenuDialogFragment = (PointMenuDialogFragment) fragment;
                int zeroValue = PointMenuDialogFragment.ZERO_VALUE;
                NullChecks.checkParameter(pointMenuDialogFragment, "this$0");
                pointMenuDialogFragment.dismiss();
                break;
            case 2:
                PointMenuDialogFragment pointMenuDialogFragment2 = (PointMenuDialogFragment) fragment;
                int zeroValue2 = PointMenuDialogFragment.ZERO_VALUE;
                NullChecks.checkParameter(pointMenuDialogFragment2, "this$0");
                // which is the chosen item: 0 writes list slots 0 and 1, 1 writes slots 4 and 5, 2
                // writes slots 8 and 9, and 3 pops the back stack
                // to the map list.
                switch (which) {
                    case 0:
                        mapFragment = pointMenuDialogFragment2.mapFragment;
                        sp = mapFragment.requireContext().getSharedPreferences(mapFragment.getString(R.string.PREF_MAP_FILE),
                            Context.MODE_PRIVATE);
                        NullChecks.checkValue(sp, "requireContext().getShar\u2026ODE_PRIVATE\n            )");
                        // A missing entry leaves cc and ll null, and putString with null below
                        // then removes the key.
                        cc = sp.getString(mapFragment.nickName, NULL_STRING);
                        if (cc != null) ll = ListUtils.toMutableList(StringUtils.split(cc, new String[] {","}));
                        // Only lists with more than 7 items are edited; shorter ones are written
                        // back unchanged. Example: pointX 123.7 and pointY 45.2 set slots 0 and 1
                        // to 123 and 45, since the int casts truncate.
                        if (ll != null && ll.size() > 7) {
                            ll.set(0, String.valueOf((int) mapFragment.pointX)); // pxXA
                            ll.set(1, String.valueOf((int) mapFragment.pointY)); // pxYA
                            cc = ListUtils.joinToString(ll, ",", 62);
                        }
                        // apply updates the in-memory preferences before writing to disk, so
                        // applyPreferences right after it already sees the new value.
                        sp.edit().putString(mapFragment.nickName, cc).apply();
                        mapFragment.applyPreferences(sp);
                        // The map view takes the same truncated coordinates directly and
                        // recomputes its ratios before the redraw.
                        if (null != mapFragment.mapView) {
                            mapFragment.mapView.pxXA = (int) mapFragment.pointX;
                            mapFragment.mapView.pxYA = (int) mapFragment.pointY;
                            mapFragment.mapView.computeScaleRatios();
                        }
                        if (null != mapFragment.mapView) mapFragment.mapView.invalidate();
                        // The guide toast appears only while slots 2 and 3 still hold exactly the
                        // strings -180.0 and 90.0.
                        if (mapFragment.showGuide && ll != null && ll.size() > 4 && NullChecks.areEqual(ll.get(2), "-180.0") && NullChecks.areEqual(ll.get(3), "90.0")) {
                            Toast.makeText(mapFragment.getContext(), mapFragment.getString(R.string.GUIDE_ENTER_LONLAT_A), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        mapFragment = pointMenuDialogFragment2.mapFragment;
                        sp = mapFragment.requireContext().getSharedPreferences(mapFragment.getString(R.string.PREF_MAP_FILE),
                            Context.MODE_PRIVATE);
                        NullChecks.checkValue(sp, "requireContext().getShar\u2026ODE_PRIVATE\n            )");
                        cc = sp.getString(mapFragment.nickName, NULL_STRING);
                        if (cc != null) ll = ListUtils.toMutableList(StringUtils.split(cc, new String[] {","}));
                        if (ll != null && ll.size() > 7) {
                            ll.set(4, String.valueOf((int) mapFragment.pointX)); // pxXB
                            ll.set(5, String.valueOf((int) mapFragment.pointY)); // pxYB
                            cc = ListUtils.joinToString(ll, ",", 62);
                        }
                        sp.edit().putString(mapFragment.nickName, cc).apply();
                        mapFragment.applyPreferences(sp);
                        if (null != mapFragment.mapView) {
                            mapFragment.mapView.pxXB = (int) mapFragment.pointX;
                            mapFragment.mapView.pxYB = (int) mapFragment.pointY;
                            mapFragment.mapView.computeScaleRatios();
                        }
                        if (null != mapFragment.mapView) mapFragment.mapView.invalidate();
                        // For this point the guide checks slots 6 and 7 for 180.0 and -90.0
                        // instead.
                        if (mapFragment.showGuide && ll != null && ll.size() > 7 && NullChecks.areEqual(ll.get(6), "180.0") && NullChecks.areEqual(ll.get(7), "-90.0")) {
                            Toast.makeText(mapFragment.getContext(), mapFragment.getString(R.string.GUIDE_ENTER_LONLAT_B), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        mapFragment = pointMenuDialogFragment2.mapFragment;
                        sp = mapFragment.requireContext().getSharedPreferences(mapFragment.getString(R.string.PREF_MAP_FILE),
                            Context.MODE_PRIVATE);
                        NullChecks.checkValue(sp, "requireContext().getShar\u2026ODE_PRIVATE\n            )");
                        cc = sp.getString(mapFragment.nickName, NULL_STRING);
                        if (cc != null) ll = ListUtils.toMutableList(StringUtils.split(cc, new String[] {","}));
                        // This point needs more than 10 items; unlike the other two, it gets no
                        // computeScaleRatios call on the map view.
                        if (ll != null && ll.size() > 10) {
                            ll.set(8, String.valueOf((int) mapFragment.pointX)); // pxX_n
                            ll.set(9, String.valueOf((int) mapFragment.pointY)); // pxY_n
                            cc = ListUtils.joinToString(ll, ",", 62);
                        }
                        sp.edit().putString(mapFragment.nickName, cc).apply();
                        mapFragment.applyPreferences(sp);
                        if (null != mapFragment.mapView) {
                            mapFragment.mapView.pxX_n = (int) mapFragment.pointX;
                            mapFragment.mapView.pxY_n = (int) mapFragment.pointY;
                        }
                        if (null != mapFragment.mapView) mapFragment.mapView.invalidate();
                        break;
                    case 3:
                        mapFragment = pointMenuDialogFragment2.mapFragment;
                        if (null != mapFragment.getFragmentManager()) {
                            mapFragment.getFragmentManager().popBackStack();
                        }
                        break;
                }
                break;
            default:
                ConfirmDialog confirmDialog = (ConfirmDialog) fragment;
                int defaultValue = ConfirmDialog.DEFAULT_VALUE;
                NullChecks.checkParameter(confirmDialog, "this$0");
                // Item 0 passes 1 and item 1 passes 0 to syncNorthDirection; any other index does
                // nothing.
                switch (which) {
                    case 0:
                        confirmDialog.callback.syncNorthDirection(1);
                        break;
                    case 1:
                        confirmDialog.callback.syncNorthDirection(0);
                        break;
                }
                break;
        }
    }
}
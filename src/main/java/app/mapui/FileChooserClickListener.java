/*
 * Second shared dialog click handler, picked by kind like DialogClickListener. Kinds 0 and 1 and
 * the default call k0(false, false) on a PermissionDialogFragment, LonLatDialogFragment or
 * NorthDirectionDialog. Kind 2 makes the map fragment open the system document picker for an
 * image. The host must be of the class its kind expects, otherwise the cast throws
 * ClassCastException.
 */
package app.mapui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.purchase.LonLatDialogFragment;
import app.purchase.MapFragment;
import app.purchase.NorthDirectionDialog;

import checks.NullChecks;


import jp.syvirix.gocheong.selfmademaps.R;

public final class FileChooserClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Fragment host;

    public FileChooserClickListener(Fragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        switch (kind) {
            case 0:
                PermissionDialogFragment permissionDialogFragment = (PermissionDialogFragment) host;
                PermissionDialogFragment.Companion companion = PermissionDialogFragment.companion;
                NullChecks.checkParameter(permissionDialogFragment, "this$0");
                permissionDialogFragment.dismiss();
                break;
            case 1:
                LonLatDialogFragment lonLatDialogFragment = (LonLatDialogFragment) host;
                int zeroValue = LonLatDialogFragment.ZERO_VALUE;
                NullChecks.checkParameter(lonLatDialogFragment, "this$0");
                lonLatDialogFragment.dismiss();
                break;
            case 2:
                MapFragment mapFragment = (MapFragment) host;
                int noFlags = MapFragment.NO_FLAGS;
                NullChecks.checkParameter(mapFragment, "this$0");
                if (null != mapFragment.getFragmentManager()) {
                    mapFragment.getFragmentManager().popBackStack();
                }
                final Intent intent = new Intent();
                intent.setType("*/*");
                String[] mimeTypes = {"image/jpg", "image/jpeg", "image/png"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                final String chooserTitle = mapFragment.getString(R.string.select_images);
                NullChecks.checkValue(chooserTitle, "getString(R.string.select_images)");
                // The chosen document comes back to mapFragment's onActivityResult under
                // requestCodePick; the chooser uses chooserTitle as its title.
                mapFragment.startActivityForResult(Intent.createChooser(intent, chooserTitle), mapFragment.requestCodePick);
                break;
            default:
                NorthDirectionDialog northDirectionDialog = (NorthDirectionDialog) host;
                int defaultValue = NorthDirectionDialog.DEFAULT_VALUE;
                NullChecks.checkParameter(northDirectionDialog, "this$0");
                northDirectionDialog.dismiss();
        }
    }
}
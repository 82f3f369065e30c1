/*
 * Tests the main screen: which buttons are enabled, how the ticket count stored in preferences
 * limits new maps, and how MainActivity handles the location permission request with code 0 and
 * its rationale dialog.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.Manifest;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its capacity rule. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenShowsItsButtonsAndAllowsOneMapWithoutTickets() {
        launch();
        for (int id : new int[] {R.id.bt_map_list, R.id.bt_purchases, R.id.bt_purchasedCk, R.id.bt_backup}) {
            assertTrue(view(id).isEnabled());
        }
        assertTrue(view(R.id.bt_map_edit).isEnabled());
        // Without purchases the stored ticket count is 1, enough for one map.
        assertEquals(1, mapPrefs().getInt(app.getString(R.string.PREF_TICKET_COUNT), 0));
    }

    @Test
    public void newMapIsDisabledWhenTheMapsReachTheTickets() {
        storeMap("one", "content://maps/1", "", "20240101_000000");
        launch();
        // One stored map uses up the single ticket, so the new-map button is disabled.
        assertFalse(view(R.id.bt_map_edit).isEnabled());
    }

    @Test
    public void storedPurchasesAddTheirTickets() {
        Map<String, String> bought = new HashMap<>();
        // Purchases are stored as a JSON map from purchase time to product id.
        bought.put("2024-01-01 10:00:00", "map_storage_01");
        bought.put("2024-01-02 10:00:00", "map_storage_03");
        mapPrefs().edit().putString(app.getString(R.string.PREF_PURCHASED_STORAGES), new Gson().toJson(bought)).commit();
        storeMap("one", "content://maps/1", "", "20240101_000000");
        launch();
        // The two purchases raise the ticket count from 1 to 5, above the one stored map, so the
        // new-map button is enabled again.
        assertEquals(5, mapPrefs().getInt(app.getString(R.string.PREF_TICKET_COUNT), 0));
        assertTrue(view(R.id.bt_map_edit).isEnabled());
    }

    @Test
    public void locationRequestWithCodeZeroHandsItsResultOn() {
        // With fine location denied, MainActivity asks for it on launch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, and this denial finishes the activity.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {-1});
        assertTrue(activity.isFinishing());

        launch();
        MainActivity first = activity;
        // The second launch's activity gets 0, which is PERMISSION_GRANTED; once the looper idles,
        // that activity is destroyed.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {0});
        idle();
        assertTrue(first.isDestroyed());
    }

    @Test
    public void rationaleOkRequestsWithCodeZeroAndCancelFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With a rationale due, launch shows an AlertDialog, whose OK and Cancel buttons are
        // pressed below.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A fresh launch shows a new dialog, and pressing its Cancel must finish that activity.
        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}

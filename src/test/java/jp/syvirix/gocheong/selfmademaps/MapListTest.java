/*
 * Checks the map list screen against three seeded maps. threeMaps writes their data and times,
 * each test opens the list from the main screen, and rows() reads the shown names in adapter
 * order. The tests cover four sort orders chosen through the options menu's popup, opening a map
 * by tapping a row, and deleting one by long tap. The world-map row is expected last in every
 * order.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.view.Menu;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.MapFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The map list, its sort orders, opening and deleting a map. */
public class MapListTest extends AppTestBase {

    /** Stores Bay, Apple and Cape with times that give each sort order its own answer. */
    private void threeMaps() {
        // Creation times run newest Bay, then Apple, then Cape, which the creation sort expects as
        // Bay, Apple, Cape.
        storeMap("Bay", "content://maps/bay", "1", "20240103_000000");
        storeMap("Apple", "content://maps/apple", "2", "20240102_000000");
        storeMap("Cape", "content://maps/cape", "3", "20240101_000000");
        // Only Cape gets a last-write time, and only Cape and Apple get last-access times. So Cape
        // leads both of those sorts, and Bay, with no access time, comes last by access.
        times(R.string.PREF_LASTWRITE_TIME, "Cape", "20240301_000000");
        times(R.string.PREF_LASTACCESS_TIME, "Cape", "20240401_000000");
        times(R.string.PREF_LASTACCESS_TIME, "Apple", "20240301_000000");
    }

    private void times(int key, String name, String time) {
        // Reads the whole JSON map for the key, adds one name and writes it back, so times stored
        // for other names are kept. commit writes synchronously, so the value is there when the
        // app reads it.
        Map<String, String> times = json(key);
        times.put(name, time);
        mapPrefs().edit().putString(app.getString(key), new Gson().toJson(times)).commit();
    }

    private List<String> rows() {
        RecyclerView list = (RecyclerView) view(R.id.list);
        List<String> names = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for rows not laid out, so this relies on
        // every row fitting on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.content)).getText().toString());
        }
        return names;
    }

    private void sortBy(int id) {
        // The PopupMenu only supplies an empty Menu. The activity fills it as its options menu,
        // and the spinner item's action then shows the sort popup whose item is performed.
        Menu menu = new PopupMenu(activity, view(R.id.container)).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        menu.performIdentifierAction(R.id.spinner, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void listShowsMapsInEachSortOrder() {
        threeMaps();
        launch();
        click(R.id.bt_map_list);
        String world = app.getString(R.string.MAP_LIST_WORLDMAP_DEFAULT);
        assertEquals(Arrays.asList("Apple", "Bay", "Cape", world), rows());
        assertEquals(app.getString(R.string.GUIDE_DELETE_MAP), ShadowToast.getTextOfLatestToast());
        sortBy(R.id.sortByCreationTime);
        assertEquals(Arrays.asList("Bay", "Apple", "Cape", world), rows());
        sortBy(R.id.sortByLastwriteTime);
        assertEquals(Arrays.asList("Cape", "Bay", "Apple", world), rows());
        sortBy(R.id.sortByLastaccessTime);
        assertEquals(Arrays.asList("Cape", "Apple", "Bay", world), rows());
        sortBy(R.id.sortByName);
        assertEquals(Arrays.asList("Apple", "Bay", "Cape", world), rows());
    }

    @Test
    public void tappedRowOpensThatMap() {
        threeMaps();
        launch();
        // Row 1 is Bay under the default name order Apple, Bay, Cape.
        click(R.id.bt_map_list);
        ((RecyclerView) view(R.id.list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertTrue(shown() instanceof MapFragment);
        assertEquals("Bay", ((MapFragment) shown()).nickName);
    }

    @Test
    public void longTapDeletesAMapOnOkAndKeepsItOnCancel() {
        threeMaps();
        launch();
        click(R.id.bt_map_list);
        RecyclerView list = (RecyclerView) view(R.id.list);
        // A long tap asks for confirmation, and its negative button must leave all three maps
        // stored.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, json(R.string.PREF_MAP_DATA).size());
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting Bay must remove it from the map data and all three time maps, leaving two names
        // in each, and drop its own per-map string.
        for (int key : new int[] {R.string.PREF_MAP_DATA, R.string.PREF_CREATION_TIME, R.string.PREF_LASTWRITE_TIME, R.string.PREF_LASTACCESS_TIME}) {
            assertFalse(json(key).containsKey("Bay"));
            assertEquals(2, json(key).size());
        }
        assertFalse(mapPrefs().contains("Bay"));
        assertEquals(Arrays.asList("Apple", "Cape", app.getString(R.string.MAP_LIST_WORLDMAP_DEFAULT)), rows());
    }
}

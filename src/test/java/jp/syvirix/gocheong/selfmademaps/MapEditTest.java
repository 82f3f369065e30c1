/*
 * Drives the map-creation screen under Robolectric. Each test goes from the main screen to the
 * edit screen through openAndPick and answers the document picker it starts. It then checks what
 * the save button writes to the map preferences and which screen follows. The cases are naming
 * from the picked file, recreating the activity, drawing the pins, and saving with an empty name
 * or no pick.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.purchase.MapEditFragment;
import app.purchase.MapFragment;
import jp.syvirix.gocheong.selfmademaps.start.Start;
import jp.syvirix.gocheong.selfmademaps.ui.main.MapListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new map from a picked image, and the rules of its save. */
public class MapEditTest extends AppTestBase {
    /**
     * Served by the Start.Files provider registered under the authority start.files. The test
     * expects the name field to read Lake, the file name without its extension.
     */
    private static final String URI = "content://start.files/tmp/Lake.png";

    /** Opens the edit screen from the main screen and answers its image picker. */
    private void openAndPick(Intent answer) {
        // Registered before launch so that content URIs with the start.files authority, like URI,
        // resolve to this provider.
        Robolectric.setupContentProvider(Start.Files.class, "start.files");
        launch();
        click(R.id.bt_map_edit);
        assertTrue(shown() instanceof MapEditFragment);
        // The picker is started through a chooser, so the request the app built sits in the
        // chooser's EXTRA_INTENT, which the next line checks.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Answering with the chooser intent routes the result back to the edit screen; a null
        // answer gives RESULT_OK with no data.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, answer);
        idle();
    }

    @Test
    public void pickedImageIsNamedStoredAndListed() {
        openAndPick(new Intent().setData(Uri.parse(URI)));
        assertEquals("Lake", ((EditText) view(R.id.editTextMapName)).getText().toString());
        click(R.id.butPrefAdd);
        assertEquals(URI, json(R.string.PREF_MAP_DATA).get("Lake"));
        // Eleven comma-separated fields, as in MapScreenTest's POINTS: four each for pins A and B
        // (x, y, longitude, latitude), two for the north arrow's position and one for the north
        // direction.
        assertEquals(11, mapPrefs().getString("Lake", "").split(",").length);
        // Eight date digits, an underscore and six time digits, like 20240101_000000.
        assertTrue(json(R.string.PREF_CREATION_TIME).get("Lake").matches("\\d{8}_\\d{6}"));
        assertTrue(shown() instanceof MapListFragment);
    }

    @Test
    public void recreatedScreenKeepsThePickedImageAndOpensNoSecondPicker() {
        openAndPick(new Intent().setData(Uri.parse(URI)));
        ((EditText) view(R.id.editTextMapName)).setText("Lake 2");
        // recreate destroys the old activity, so the field must point at the new one before views
        // are looked up again.
        activity = controller.recreate().get();
        idle();
        // null means the restored screen did not start the picker a second time.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Lake 2", ((EditText) view(R.id.editTextMapName)).getText().toString());
        // Robolectric's MediaStore gives the picked image as a blank 100 x 100 bitmap; the placeholder is 64 x 64.
        assertEquals(100, ((ImageFreeShowerView) view(R.id.imageFreeShowerView_main)).bitmapList.get(0).getWidth());
        click(R.id.butPrefAdd);
        assertEquals(URI, json(R.string.PREF_MAP_DATA).get("Lake 2"));
    }

    /** A 640 px long side makes the pin bounds, a twentieth of it, exactly the 32 px pins, so they are used unscaled. */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void pinsThatFitTheirBoundsExactlyStayDrawableOnTheEditAndMapScreens() {
        openAndPick(new Intent().setData(Uri.parse(URI)));
        assertDrawable(((MapEditFragment) shown()).getView().findViewById(R.id.imageFreeShowerView_main));
        click(R.id.butPrefAdd);
        ((RecyclerView) view(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertDrawable(((MapFragment) shown()).mapView);
    }

    private void assertDrawable(ImageFreeShowerView map) {
        for (Bitmap b : new Bitmap[] {map.pointABitmap, map.pointBBitmap, map.pointPBitmap, map.arrowBitmap}) {
            // Null pins are allowed, but a real Canvas refuses to draw a recycled bitmap.
            assertTrue(b == null || !b.isRecycled());
        }
        // Runs the view's whole drawing path, so any exception it throws fails the test.
        map.draw(new Canvas(Bitmap.createBitmap(320, 640, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void emptyNameStoresNothingAndCancelledPickerGoesBack() {
        openAndPick(new Intent().setData(Uri.parse(URI)));
        ((EditText) view(R.id.editTextMapName)).setText("");
        click(R.id.butPrefAdd);
        // Not even the PREF_MAP_DATA key is written, and the next line expects the edit form to
        // stay shown.
        assertFalse(mapPrefs().contains(app.getString(R.string.PREF_MAP_DATA)));
        assertTrue(shown() instanceof MapEditFragment);

        // A picker that answers without data sends the app back to the main screen, and json on
        // the still-absent key then gives an empty map.
        openAndPick(null);
        assertTrue(shown() instanceof app.purchase.MainFragment);
        Map<String, String> maps = json(R.string.PREF_MAP_DATA);
        assertTrue(maps.isEmpty());
    }
}

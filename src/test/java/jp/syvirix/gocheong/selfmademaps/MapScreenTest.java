/*
 * Exercises the map screen for one stored map, Tokyo, whose pins come from POINTS. openMap seeds
 * the map, opens it through the list and keeps the fragment and its view in map and mapView, which
 * the tests then read. Touches go straight to mapView's dispatchTouchEvent. Dialogs are driven
 * through whichever AlertDialog was shown last, so item, type and ok act on the dialog the
 * previous step opened. The tests cover loading, panning and pinch zoom of baseMatrix, pin edits
 * by longitude/latitude or GPS, where pin P is drawn, and the north direction typed or dragged.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The map screen, its pins by longitude/latitude or GPS, and the north direction. */
public class MapScreenTest extends AppTestBase {
    /** Pin A at (20,20) 139/35, pin B at (150,150) 140/36, north arrow at (80,300), north 0. */
    private static final String POINTS = "20,20,139.0,35.0,150,150,140.0,36.0,80,300,0.0";
    private MapFragment map;
    private ImageFreeShowerView mapView;

    /** Stores Tokyo, then opens it from the map list as the user does. */
    private void openMap() {
        Uri uri = Uri.parse("content://maps/tokyo");
        // Gives the content resolver a one-byte stream for the map's URI so the screen can open
        // it.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1}));
        storeMap("Tokyo", uri.toString(), POINTS, "20240101_000000");
        launch();
        click(R.id.bt_map_list);
        ((RecyclerView) view(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        map = (MapFragment) shown();
        mapView = map.mapView;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void longPress(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // One second is well past the platform's long-press timeout, so the view sees a long press
        // rather than a tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void item(int which) {
        // Clicks item which with a null view, as a tap on that row of the dialog's item list
        // would.
        dialog().getListView().performItemClick(null, which, which);
        idle();
    }

    private void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    private void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Fields as in POINTS: 2 and 3 are pin A's longitude and latitude, 6 and 7 pin B's, and 10 the
     * north direction.
     */
    private String[] stored() {
        return mapPrefs().getString("Tokyo", "").split(",");
    }

    private float[] matrix() {
        float[] v = new float[9];
        // Row-major 3x3 values, read through the Matrix index constants below.
        mapView.baseMatrix.getValues(v);
        return v;
    }

    @Test
    public void openedMapShowsItsPinsAndPansAndZooms() {
        openMap();
        assertEquals(1, mapView.bitmapList.size());
        assertNotNull(mapView.pointABitmap);
        assertNotNull(mapView.pointBBitmap);
        assertNotNull(mapView.pointPBitmap);
        assertNotNull(mapView.arrowBitmap);
        // longitudeB is field 6 of POINTS and pxX_n field 8.
        assertEquals(140.0, mapView.longitudeB, 0);
        assertEquals(80, mapView.pxX_n);
        // Opening the map rewrites its last-access time, so it no longer matches the seeded one.
        assertNotEquals("20240101_000000", json(R.string.PREF_LASTACCESS_TIME).get("Tokyo"));

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 150, 170);
        touch(MotionEvent.ACTION_MOVE, 100, 140);
        touch(MotionEvent.ACTION_UP, 100, 140);
        // The drag goes from 200 to 100 across and from 200 to 140 down, so the translation is
        // -100 by -60.
        assertEquals(-100f, matrix()[Matrix.MTRANS_X], 0.5f);
        assertEquals(-60f, matrix()[Matrix.MTRANS_Y], 0.5f);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Each step holds the x of pointers 0 and 1, both at y 200. The spans are 200 at the
        // second pointer's down, then 280 and 320.
        float[][] steps = {{60, 260}, {60, 260}, {20, 300}, {0, 320}};
        // The second pointer's index 1 is packed into the action's pointer-index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = steps[i][0]; a.y = 200; b.x = steps[i][1]; b.y = 200;
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], i == 0 ? 1 : 2,
                    ids, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The expected scale is 320 / 280, about 1.14: the final span over the span at the first
        // move, not over the 200 at pointer down.
        assertEquals(320f / 280f, matrix()[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void pinAIsStoredFromItsLonLatDialogAndAnEmptyFieldStoresNothing() {
        openMap();
        longPress(20, 20);
        item(0);
        // With an empty longitude this OK stores nothing, so field 2 keeps 139.0.
        type(R.id.editLon, "");
        type(R.id.editLat, "35.6");
        ok();
        assertEquals("139.0", stored()[2]);
        // The latitude typed before is still in its field, so this OK stores both values.
        type(R.id.editLon, "139.7");
        ok();
        assertEquals("139.7", stored()[2]);
        assertEquals("35.6", stored()[3]);
        assertEquals(139.7, mapView.longitudeA, 0);
    }

    @Test
    public void pinBIsStoredFromThePointMenu() {
        openMap();
        longPress(150, 150);
        item(0);
        type(R.id.editLon, "139.8");
        type(R.id.editLat, "35.7");
        ok();
        assertEquals("139.8", stored()[6]);
        assertEquals("35.7", stored()[7]);
        assertEquals(35.7, mapView.latitudeB, 0);
    }

    @Test
    public void gpsFixMovesPinPAndFillsPinA() {
        openMap();
        fix(35.68, 139.76);
        assertEquals(35.68, mapView.latitudeP, 0);
        assertEquals(139.76, mapView.longitudeP, 0);
        longPress(20, 20);
        item(0);
        // buttonSetGps fills the dialog with the last fix, which OK then stores as pin A.
        dialog().findViewById(R.id.buttonSetGps).performClick();
        ok();
        assertEquals("139.76", stored()[2]);
        assertEquals("35.68", stored()[3]);
    }

    /** Sends a GPS fix, after the 5 s that the location request asks between updates. */
    private void fix(double lat, double lon) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation delivers the fix to listeners registered with the LocationManager.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    /** Draws the map as the screen does and returns where pin P landed in image pixels. */
    private int[] drawnP() {
        mapView.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return new int[] {mapView.pxXP, mapView.pxYP};
    }

    @Test
    public void pinPIsTurnedAboutBByTheNorthDirectionAboveBAndOnB() {
        openMap();
        longPress(80, 300);
        item(1);
        type(R.id.editNorthDirection, "90");
        ok();
        // North 90 with these pins leaves P's offsets as they are but turns the latitude axis over:
        // 36.5 N lies 65 px above B, and a quarter turn takes it 65 px to B's right.
        fix(36.5, 140.0);
        // Pins A and B are 130 px apart in y for one degree of latitude. So 36.5 lies 0.5 x 130 =
        // 65 px from B, and 150 + 65 gives x 215.
        assertArrayEquals(new int[] {215, 150}, drawnP());
        fix(36.0, 140.0);
        // A fix at B's own coordinates lands on B, so B is the centre of the turn.
        assertArrayEquals(new int[] {150, 150}, drawnP());
    }

    @Test
    public void northDirectionTypedOrTurnedIsStoredAndReadBack() {
        openMap();
        longPress(80, 300);
        item(1);
        type(R.id.editNorthDirection, "30");
        ok();
        assertEquals("30.0", stored()[10]);
        assertEquals(30f, mapView.getNorthDirection(), 0);

        longPress(80, 300);
        item(0);
        // Item 0 of the arrow's menu starts drag editing, flagged by northDirectionEditing 1.
        assertEquals(1, mapView.northDirectionEditing);
        turnAndTap();
        // A quarter turn from 30 gives 120; item 0 of the confirm dialog stores it and ends
        // editing.
        assertEquals(120f, mapView.getNorthDirection(), 1f);
        item(0);
        assertEquals(120f, Float.parseFloat(stored()[10]), 1f);
        assertEquals(0, mapView.northDirectionEditing);

        longPress(80, 300);
        item(0);
        turnAndTap();
        // Item 1 turns down the second quarter turn, so the direction stays 120 rather than 210.
        item(1);
        assertEquals(120f, mapView.getNorthDirection(), 1f);
    }

    /** Drags a quarter turn around the arrow at (80,300), then taps, which opens the confirm dialog. */
    private void turnAndTap() {
        // Starts 100 px right of the arrow and ends 100 px below it, a quarter turn about
        // (80,300). The tap at (10,10) is well away from the arrow.
        touch(MotionEvent.ACTION_DOWN, 180, 300);
        touch(MotionEvent.ACTION_MOVE, 80, 400);
        touch(MotionEvent.ACTION_UP, 80, 400);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

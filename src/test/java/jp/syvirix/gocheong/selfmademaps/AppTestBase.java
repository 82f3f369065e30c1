/*
 * Robolectric base for the app's tests. Each test starts with location and storage permissions
 * granted, launches MainActivity through its full start-up, and drives it by laying out, clicking
 * and idling the main looper. The map helpers read and write the SharedPreferences file the app
 * uses, where maps are JSON objects keyed by map name, so a test can store maps before launching.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does and gives the tests short ways to act on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * Runs before each test; granting these up front keeps launch from stopping at a permission
     * request unless a test denies one again.
     */
    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected MainActivity launch() {
        // setup() drives the activity through create, start, resume and becoming visible before it
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Robolectric's paused main looper runs posted work, such as fragment transactions and
     * dialogs, only when idled.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected View view(int id) {
        layout();
        return activity.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Measures and lays out the window at a fixed 480 by 800 pixels, so lookups and clicks act on
     * views that have sizes.
     */
    protected void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected SharedPreferences mapPrefs() {
        return app.getSharedPreferences(app.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, String> json(int key) {
        // A missing key gives an empty HashMap that callers can add to; otherwise the stored JSON
        // object is parsed back into a map.
        String s = mapPrefs().getString(app.getString(key), null);
        return s == null ? new HashMap<>() : new Gson().fromJson(s, HashMap.class);
    }

    /** Stores a map as the map edit screen does: its Uri, its eleven point values and its times. */
    protected void storeMap(String name, String uri, String points, String time) {
        Map<String, String> maps = json(R.string.PREF_MAP_DATA);
        maps.put(name, uri);
        SharedPreferences.Editor e = mapPrefs().edit()
                .putString(app.getString(R.string.PREF_MAP_DATA), new Gson().toJson(maps))
                .putString(name, points);
        // Each map gets the same time in all three time maps, and each of those maps is keyed by
        // map name.
        for (int key : new int[] {R.string.PREF_CREATION_TIME, R.string.PREF_LASTWRITE_TIME, R.string.PREF_LASTACCESS_TIME}) {
            Map<String, String> times = json(key);
            times.put(name, time);
            e.putString(app.getString(key), new Gson().toJson(times));
        }
        // commit writes synchronously, so the maps are in place before a later launch reads them.
        e.commit();
    }
}

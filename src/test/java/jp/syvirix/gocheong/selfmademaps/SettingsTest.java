/*
 * Walks the settings flow in one test. The main screen's settings menu item starts
 * SettingsActivity, which is then built from that same intent. Its fragment must show the five
 * listed preferences, tapping the last one turns the purchase alert off, and Up finishes the
 * activity.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen opened from the main screen's menu. */
public class SettingsTest extends AppTestBase {

    @Test
    public void menuOpensTheSettingsWhoseSwitchIsStoredAndUpReturns() {
        launch();
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // buildActivity gets the started intent, so the activity sees what the app sent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        idle();
        PreferenceFragmentCompat shownSettings =
                (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        int[] keys = {R.string.PREF_SETTINGS_GUIDE, R.string.PREF_SETTINGS_ANGLE, R.string.PREF_SETTINGS_LONLAT,
                R.string.PREF_SETTINGS_PIXEL, R.string.PREF_SETTINGS_PURCHASES_ALERT};
        for (int key : keys) {
            assertNotNull(shownSettings.findPreference(app.getString(key)));
        }
        RecyclerView list = shownSettings.getListView();
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition gives null.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        assertEquals(keys.length, list.getAdapter().getItemCount());
        // Position 4 is PREF_SETTINGS_PURCHASES_ALERT, the last key, and a tap flips it from the
        // default true to false.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.PREF_SETTINGS_PURCHASES_ALERT), true));
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}

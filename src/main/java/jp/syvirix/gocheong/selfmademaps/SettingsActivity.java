/*
 * Shows the settings screen: onCreate adds SettingsFragment to R.id.settings on first creation and
 * gives the app bar an up arrow and the settings title, and pressing that arrow finishes the
 * activity. SettingsFragment.k0 inflates R.xml.root_preferences itself, optionally narrows it to a
 * nested PreferenceScreen chosen by key, and installs the result as a0's current screen.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;

import actionbar.AppBar;
import actionbar.DecorAppBar;

import androidx.appcompat.app.e_2;
import androidx.fragment.app.l0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.b_2;

import preferences.PreferenceXmlInflater;

/*
設定画面です。
*/

public final class SettingsActivity extends e_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Only on first creation; after recreation the fragment is not added again.
        if (savedInstanceState == null) {
            l0_2 transaction = new androidx.fragment.app.a_2(B());
            transaction.f(R.id.settings, new SettingsFragment());
            transaction.d();
        }
        // E() may return null, in which case neither the up arrow nor the title is set.
        AppBar actionBar = E();
        if (actionBar != null) {
            actionBar.setHomeAsUp(true);
        }
        AppBar titleBar = E();
        if (titleBar != null) {
            String string = getString(R.string.TITLE_SETTINGS_ACTIVITY);
            // The title goes straight onto decorToolbar, so this cast requires E() to return a
            // DecorAppBar.
            DecorAppBar decorAppBar = (DecorAppBar) titleBar;
            decorAppBar.decorToolbar.setTitle(string);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed to the superclass, whose return
        // value is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class SettingsFragment extends b_2 {
        // ルート設定XMLを読み込み、表示する画面として設定する
        @Override
        public final void k0(String rootKey) {
            androidx.preference.e_2 manager = this.a0;
            if (manager == null) {
                // Fails at once when a0 is still null, before anything is inflated.
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = b0();
            // manager.e stays true only while the XML is inflated and attached, and is reset to
            // false once any pending editor is applied.
            manager.e = true;
            PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, manager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
            Preference preference;
            try {
                preference = inflater.inflate(xml);
            } finally {
                // The parser is closed in finally, even when inflation throws.
                xml.close();
            }
            // The root XML element must be a PreferenceScreen, otherwise this cast throws
            // ClassCastException.
            PreferenceScreen screen = (PreferenceScreen) preference;
            screen.o(manager);
            SharedPreferences.Editor editor = manager.d;
            if (editor != null) {
                editor.apply();
            }
            manager.e = false;
            // With a rootKey, the screen under that key replaces the root; a key that finds a
            // different preference type, or nothing (null fails instanceof), throws
            // IllegalArgumentException.
            if (rootKey != null) {
                Preference found = screen.C(rootKey);
                if (found instanceof PreferenceScreen) {
                    screen = (PreferenceScreen) found;
                } else {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            androidx.preference.e_2 currentManager = this.a0;
            PreferenceGroup currentScreen = currentManager.g;
            // Nothing changes when this screen is already current; otherwise the old one gets r(),
            // a0.g is replaced, c0 is set, and message 1 goes to f0 only when d0 is true and no
            // such message is already queued.
            if (screen != currentScreen) {
                if (currentScreen != null) {
                    currentScreen.r();
                }
                currentManager.g = screen;
                if (screen != null) {
                    this.c0 = true;
                    if (this.d0 && !this.f0.hasMessages(1)) {
                        this.f0.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }
    }
}

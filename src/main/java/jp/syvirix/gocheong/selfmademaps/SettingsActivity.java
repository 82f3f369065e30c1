/*
 * Shows the settings screen: onCreate adds SettingsFragment to R.id.settings on first creation and
 * gives the app bar an up arrow and the settings title, and pressing that arrow finishes the
 * activity. SettingsFragment.k0 inflates R.xml.root_preferences itself, optionally narrows it to a
 * nested PreferenceScreen chosen by key, and installs the result as a0's current screen.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

/*
設定画面です。
*/

public final class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Only on first creation; after recreation the fragment is not added again.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.settings, new SettingsFragment());
            transaction.commit();
        }
        // E() may return null, in which case neither the up arrow nor the title is set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            String string = getString(R.string.TITLE_SETTINGS_ACTIVITY);
            titleBar.setTitle(string);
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

    public static final class SettingsFragment extends PreferenceFragmentCompat {
        // ルート設定XMLを読み込み、表示する画面として設定する
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }
}
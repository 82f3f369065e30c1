/*
 * Saves the chosen sort option, then reloads the map list. It writes the clicked item's id as an
 * int under PREF_MAP_SORT in the private PREF_MAP_FILE preferences. After that it replaces
 * R.id.container with a new MapListFragment, so the list is built again.
 */
package app.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import jp.syvirix.gocheong.selfmademaps.R;
import jp.syvirix.gocheong.selfmademaps.ui.main.MapListFragment;

public final class MapSortItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MapListFragment fragment;

    public MapSortItemClickListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // requireContext throws if the fragment is no longer attached, so a late click fails here
        // before anything is saved.
        SharedPreferences sharedPreferences = fragment.requireContext()
                .getSharedPreferences(fragment.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String sortKey = fragment.getString(R.string.PREF_MAP_SORT);
        // The saved value is the popup item's resource id itself, so changing ids in R.menu.popup
        // changes the values stored. apply writes to disk in the background.
        editor.putInt(sortKey, item.getItemId()).apply();
        // Reopen the map list so the new sort order is applied
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
        }
        MapListFragment nextFragment = new MapListFragment();
        FragmentManager transactionManager = fragment.getFragmentManager();
        // Without a fragment manager, the preference is still saved but the list is not reopened.
        if (transactionManager != null) {
            androidx.fragment.app.FragmentTransaction transaction = transactionManager.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.container, nextFragment);
            transaction.commit();
        }
        return true;
    }
}

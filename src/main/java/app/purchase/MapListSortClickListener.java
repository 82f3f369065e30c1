/*
 * Opens a sort popup when the menu item is clicked. It looks up the view with id R.id.spinner in
 * the fragment's activity to use as the anchor, and inflates R.menu.popup into a PopupMenu. The
 * user's choice is then handed to a MapSortItemClickListener for the same fragment.
 */
package app.purchase;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import jp.syvirix.gocheong.selfmademaps.R;
import jp.syvirix.gocheong.selfmademaps.ui.main.MapListFragment;

public final class MapListSortClickListener implements MenuItem.OnMenuItemClickListener {
    public final MapListFragment fragment;

    public MapListSortClickListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Activity activity = fragment.getActivity();
        View anchor;
        if (activity != null) {
            anchor = activity.findViewById(R.id.spinner);
        } else {
            anchor = null;
        }
        // With no activity or no spinner view, no popup is shown, but the click is still reported
        // as handled.
        if (anchor != null) {
            PopupMenu popupMenu = new PopupMenu(fragment.getContext(), anchor);
            popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new MapSortItemClickListener(fragment));
            popupMenu.show();
        }
        return true;
    }
}

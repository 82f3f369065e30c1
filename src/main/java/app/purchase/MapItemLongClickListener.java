/*
 * Long-press counterpart of the row click handler. It logs under the adapter's tag and passes the
 * row's file name to the adapter's onItemLongClick through e.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

import maplist.MapListContent;

public final class MapItemLongClickListener implements View.OnLongClickListener {

    public final MapListAdapter fragment;

    public final MapListContent.MapItem item;

    public MapItemLongClickListener(MapListAdapter mapListAdapter, MapListContent.MapItem mapItem) {
        this.fragment = mapListAdapter;
        this.item = mapItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        MapListAdapter fragment = this.fragment;
        MapListContent.MapItem item = this.item;
        g1.v_2.g(fragment, "this$0");
        g1.v_2.g(item, "$item");
        Log.d(fragment.tag, "MapList long pressed!");
        Log.d(fragment.tag, "Map file = " + item.fileName);
        fragment.onItemLongClick.e(item.fileName);
        // Returning true marks the long press as consumed, so the row's ordinary click listener
        // does not also fire.
        return true;
    }
}

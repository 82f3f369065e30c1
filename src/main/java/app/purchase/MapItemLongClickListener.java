/*
 * Long-press counterpart of the row click handler. It logs under the adapter's tag and passes the
 * row's file name to the adapter's onItemLongClick through e.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

import content.MapContent;

import java.util.Objects;

public final class MapItemLongClickListener implements View.OnLongClickListener {

    public final MapListAdapter fragment;

    public final MapContent.MapItem item;

    public MapItemLongClickListener(MapListAdapter mapListAdapter, MapContent.MapItem mapItem) {
        this.fragment = mapListAdapter;
        this.item = mapItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        MapListAdapter fragment = this.fragment;
        MapContent.MapItem item = this.item;
        Objects.requireNonNull(fragment, "this$0");
        Objects.requireNonNull(item, "$item");
        Log.d(fragment.tag, "MapList long pressed!");
        Log.d(fragment.tag, "Map file = " + item.fileName);
        fragment.onItemLongClick.invoke(item.fileName);
        // Returning true marks the long press as consumed, so the row's ordinary click listener
        // does not also fire.
        return true;
    }
}
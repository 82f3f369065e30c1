/*
 * Click handler for one map list row. It logs the press under the adapter's tag and passes the
 * row's file name, not the item itself, to the adapter's onItemClick through its e method.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

import content.MapContent;

import java.util.Objects;

public final class MapItemClickListener implements View.OnClickListener {

    public final MapListAdapter fragment;

    public final MapContent.MapItem item;

    public MapItemClickListener(MapListAdapter mapListAdapter, MapContent.MapItem mapItem) {
        this.fragment = mapListAdapter;
        this.item = mapItem;
    }

    @Override
    public final void onClick(View view) {
        MapListAdapter fragment = this.fragment;
        MapContent.MapItem item = this.item;
        Objects.requireNonNull(fragment, "this$0");
        Objects.requireNonNull(item, "$item");
        Log.d(fragment.tag, "MapList pressed!");
        Log.d(fragment.tag, "Map file = " + item.fileName);
        fragment.onItemClick.invoke(item.fileName);
    }
}
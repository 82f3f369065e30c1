/*
 * Click handler for one map list row. It logs the press under the adapter's tag and passes the
 * row's file name, not the item itself, to the adapter's onItemClick through its e method.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

import maplist.MapListContent;

public final class MapItemClickListener implements View.OnClickListener {

    public final MapListAdapter fragment;

    public final MapListContent.MapItem item;

    public MapItemClickListener(MapListAdapter mapListAdapter, MapListContent.MapItem mapItem) {
        this.fragment = mapListAdapter;
        this.item = mapItem;
    }

    @Override
    public final void onClick(View view) {
        MapListAdapter fragment = this.fragment;
        MapListContent.MapItem item = this.item;
        g1.v_2.g(fragment, "this$0");
        g1.v_2.g(item, "$item");
        Log.d(fragment.tag, "MapList pressed!");
        Log.d(fragment.tag, "Map file = " + item.fileName);
        fragment.onItemClick.e(item.fileName);
    }
}

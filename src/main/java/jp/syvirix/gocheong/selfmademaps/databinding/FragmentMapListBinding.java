/*
 * View binding for layout fragment_map_list, as the view binding step would generate it: the row
 * root and its two TextViews, item_number and content.
 */
package jp.syvirix.gocheong.selfmademaps.databinding;

import android.view.View;
import android.widget.TextView;

import jp.syvirix.gocheong.selfmademaps.R;

public final class FragmentMapListBinding {
    private final View rootView;
    public final TextView itemNumber;
    public final TextView content;

    private FragmentMapListBinding(View rootView, TextView itemNumber, TextView content) {
        this.rootView = rootView;
        this.itemNumber = itemNumber;
        this.content = content;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentMapListBinding bind(View rootView) {
        return new FragmentMapListBinding(rootView, rootView.findViewById(R.id.item_number), rootView.findViewById(R.id.content));
    }
}

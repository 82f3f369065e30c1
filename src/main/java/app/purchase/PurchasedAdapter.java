/*
 * RecyclerView adapter for purchased items. Three parallel lists supply each row's bitmap, name
 * and description by position, and every row gets the same text size and margin. g inflates
 * purchased_ck_view into a ViewHolder that looks up its five child views once, f fills them and
 * rewrites their margins, and a takes the row count from names alone. bitmaps and descriptions
 * therefore need at least as many entries as names, or f throws IndexOutOfBoundsException.
 */
package app.purchase;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.syvirix.gocheong.selfmademaps.R;

public final class PurchasedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Bitmap> bitmaps;
    public List<String> names;
    public List<String> descriptions;
    /**
     * Passed to TextView.setTextSize(float), which reads the value as scaled pixels (sp).
     */
    public final float textSize;
    /**
     * Used with setMargins, which takes pixels.
     */
    public final int margin;

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameView;
        public TextView descriptionView;
        public RelativeLayout imageLayout;
        public LinearLayout infoLayout;

        /**
         * Each id must exist in the row layout with the cast type; a missing id leaves a null
         * field that fails later in f.
         */
        public ViewHolder(View v) {
            super(v);
            View iv = v.findViewById(R.id.image_view);
            imageView = (ImageView) iv;
            View nv = v.findViewById(R.id.name_view);
            nameView = (TextView) nv;
            View dv = v.findViewById(R.id.description_view);
            descriptionView = (TextView) dv;
            View il = v.findViewById(R.id.image_layout);
            imageLayout = (RelativeLayout) il;
            View infoView = v.findViewById(R.id.info_layout);
            infoLayout = (LinearLayout) infoView;
        }
    }

    public PurchasedAdapter(
        List<Bitmap> bitmaps,
        List<String> names,
        List<String> descriptions,
        float textSize,
        int margin
    ) {
        this.bitmaps = bitmaps;
        this.names = names;
        this.descriptions = descriptions;
        this.textSize = textSize;
        this.margin = margin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The parent is passed so the layout params from the XML are kept, and attachToRoot is
        // false because RecyclerView adds the row itself.
        View v = (View) layoutInflater.inflate(R.layout.purchased_ck_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder items = (ViewHolder) holder;
        items.imageView.setImageBitmap(bitmaps.get(position));
        items.nameView.setText(names.get(position));
        items.descriptionView.setText(descriptions.get(position));

        items.nameView.setTextSize(textSize);
        items.descriptionView.setTextSize(textSize);
        ViewGroup.LayoutParams layoutParams = items.nameView.getLayoutParams();
        // The cast requires the parent of each view to give MarginLayoutParams, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Name, description and image layout get only left and top margins set, keeping their
        // right and bottom values; with margin 16, nameView ends up 16 px from the left and the
        // top.
        marginLayoutParams.setMargins(margin, margin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        // The params are set back on the view so that the new margins take effect.
        items.nameView.setLayoutParams(marginLayoutParams);
        layoutParams = items.descriptionView.getLayoutParams();
        marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(margin, margin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        items.descriptionView.setLayoutParams(marginLayoutParams);
        layoutParams = items.imageLayout.getLayoutParams();
        marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(margin, margin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        items.imageLayout.setLayoutParams(marginLayoutParams);
        layoutParams = items.infoLayout.getLayoutParams();
        marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Unlike the other three views, the info layout gets top and right margins and keeps its
        // left margin.
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, margin, margin, marginLayoutParams.bottomMargin);
        items.infoLayout.setLayoutParams(marginLayoutParams);
    }

    @Override
    public int getItemCount() {
        // The count comes from names only, so this is the list that decides how many positions f
        // is asked to bind.
        return this.names.size();
    }
}

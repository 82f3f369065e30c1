/*
 * Feeds a RecyclerView from three parallel lists of images, names and descriptions. It inflates
 * purchased_history_view for each row and then applies one text size and one margin value to every
 * bound row. The row count comes from names alone, so images and descriptions must hold at least
 * as many entries, or binding throws IndexOutOfBoundsException.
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

public final class PurchasedHistoryAdapter extends RecyclerView.Adapter<PurchasedHistoryAdapter.PurchasedHistoryViewHolder> {
    public final List<Bitmap> images;
    /**
     * Unlike images, names and descriptions are not final, so they can be replaced after
     * construction; getItemCount follows names.
     */
    public List<String> names;
    public List<String> descriptions;
    public final float textSize;
    /**
     * Margin in pixels, as setMargins expects. It replaces only the left and top margins of the
     * name, description and image views, and only the top and right margins of the info layout.
     * All other margins are kept from the inflated layout.
     */
    public final int margin;

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setDescriptions(List<String> descriptions) {
        this.descriptions = descriptions;
    }

    public PurchasedHistoryAdapter(List<Bitmap> images, List<String> names, List<String> descriptions,
            float textSize, int margin) {
        this.images = images;
        this.names = names;
        this.descriptions = descriptions;
        this.textSize = textSize;
        this.margin = margin;
    }

    @Override
    public final int getItemCount() {
        return names.size();
    }

    @Override
    public final PurchasedHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchased_history_view, parent, false);
        return new PurchasedHistoryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(PurchasedHistoryViewHolder holder, int position) {
        holder.imageView.setImageBitmap(images.get(position));
        holder.nameView.setText(names.get(position));
        holder.descriptionView.setText(descriptions.get(position));
        holder.nameView.setTextSize(textSize);
        holder.descriptionView.setTextSize(textSize);
        // The cast assumes the parent layout gives this view MarginLayoutParams; a different
        // parent type would throw ClassCastException.
        ViewGroup.MarginLayoutParams nameParams = (ViewGroup.MarginLayoutParams) holder.nameView.getLayoutParams();
        // Worked example: with margin 16 and a layout right/bottom of 4/0, the name view ends up
        // with margins (16, 16, 4, 0).
        nameParams.setMargins(margin, margin, nameParams.rightMargin, nameParams.bottomMargin);
        // The params are set back on the view so the changed margins are applied to the layout.
        holder.nameView.setLayoutParams(nameParams);
        ViewGroup.MarginLayoutParams descriptionParams =
                (ViewGroup.MarginLayoutParams) holder.descriptionView.getLayoutParams();
        descriptionParams.setMargins(margin, margin, descriptionParams.rightMargin, descriptionParams.bottomMargin);
        holder.descriptionView.setLayoutParams(descriptionParams);
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) holder.imageLayout.getLayoutParams();
        imageParams.setMargins(margin, margin, imageParams.rightMargin, imageParams.bottomMargin);
        holder.imageLayout.setLayoutParams(imageParams);
        ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) holder.infoLayout.getLayoutParams();
        // The info layout is the only view here that gets the margin on its right edge instead of
        // its left, and its left margin is kept.
        infoParams.setMargins(infoParams.leftMargin, margin, margin, infoParams.bottomMargin);
        holder.infoLayout.setLayoutParams(infoParams);
    }

    /**
     * Looks up the five child views once, when the holder is created, so binding can reuse them
     * without searching the row again.
     */
    public static final class PurchasedHistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView descriptionView;
        public RelativeLayout imageLayout;
        public LinearLayout infoLayout;

        public PurchasedHistoryViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_view);
            nameView = (TextView) v.findViewById(R.id.name_view);
            descriptionView = (TextView) v.findViewById(R.id.description_view);
            imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
            infoLayout = (LinearLayout) v.findViewById(R.id.info_layout);
        }
    }
}

/*
 * Feeds a RecyclerView of purchasable items from four parallel arrays: images, names, descriptions
 * and amounts. It inflates purchases_view for each row. On every bind it sets the texts, attaches
 * a fresh PurchaseClickListener for that position to the purchase button, and applies the shared
 * text size and margin. A button tap therefore reaches onClickCallback with the row index. The row
 * count comes from names.length, so the other three arrays must be at least as long, or binding
 * throws ArrayIndexOutOfBoundsException.
 */
package app.purchase;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import jp.syvirix.gocheong.selfmademaps.R;

public final class PurchasesAdapter extends RecyclerView.Adapter<PurchasesAdapter.PurchasesViewHolder> {
    public final Bitmap[] images;
    public String[] names;
    public String[] descriptions;
    public String[] amounts;
    /**
     * Receives the tapped row index through e, by way of PurchaseClickListener.
     */
    public final Function1<Integer, Unit> onClickCallback;
    public final float textSize;
    public final int margin;
    /**
     * A fixed log tag that PurchaseClickListener reads when it logs a tap.
     */
    public final String tag;

    @SuppressWarnings("unchecked")
    public PurchasesAdapter(Bitmap[] images, String[] names, String[] descriptions, String[] amounts,
            Function1<? super Integer, Unit> onClickCallback, float textSize, int margin) {
        this.images = images;
        this.names = names;
        this.descriptions = descriptions;
        this.amounts = amounts;
        // The wildcard type is narrowed so the callback can be stored and called with an Integer.
        // The cast is unchecked, which is why the warning is suppressed.
        this.onClickCallback = (Function1<Integer, Unit>) onClickCallback;
        this.textSize = textSize;
        this.margin = margin;
        tag = "PurchasesRecyclerViewAdapter";
    }

    @Override
    public final int getItemCount() {
        return names.length;
    }

    @Override
    public final PurchasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchases_view, parent, false);
        return new PurchasesViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(PurchasesViewHolder holder, int position) {
        holder.imageView.setImageBitmap(images[position]);
        holder.nameView.setText(names[position]);
        holder.descriptionView.setText(descriptions[position]);
        // A new listener is made on every bind because holders are recycled, and the button must
        // report the row it currently shows.
        PurchaseClickListener clickListener = new PurchaseClickListener(this, position);
        holder.purchaseButton.setOnClickListener(clickListener);
        holder.nameView.setTextSize(textSize);
        holder.descriptionView.setTextSize(textSize);
        // Amounts are drawn 1.5 times larger than the other text; for example, a textSize of 14
        // gives 21 for the amount.
        holder.amountView.setTextSize(textSize * 1.5F);
        holder.amountView.setText(amounts[position]);
        holder.purchaseButton.setTextSize(textSize);
        // Each cast assumes MarginLayoutParams from the parent; any other params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams nameParams = (ViewGroup.MarginLayoutParams) holder.nameView.getLayoutParams();
        nameParams.setMargins(margin, margin, nameParams.rightMargin, nameParams.bottomMargin);
        holder.nameView.setLayoutParams(nameParams);
        ViewGroup.MarginLayoutParams descriptionParams =
                (ViewGroup.MarginLayoutParams) holder.descriptionView.getLayoutParams();
        descriptionParams.setMargins(margin, margin, descriptionParams.rightMargin, descriptionParams.bottomMargin);
        holder.descriptionView.setLayoutParams(descriptionParams);
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) holder.imageLayout.getLayoutParams();
        imageParams.setMargins(margin, margin, imageParams.rightMargin, imageParams.bottomMargin);
        holder.imageLayout.setLayoutParams(imageParams);
        ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) holder.infoLayout.getLayoutParams();
        // The info layout keeps its left, right and bottom margins, and only its top margin
        // changes.
        infoParams.setMargins(infoParams.leftMargin, margin, infoParams.rightMargin, infoParams.bottomMargin);
        holder.infoLayout.setLayoutParams(infoParams);
        ViewGroup.MarginLayoutParams purchaseParams =
                (ViewGroup.MarginLayoutParams) holder.purchaseLayout.getLayoutParams();
        // The purchase layout takes the margin on its top and right, which puts the spacing at the
        // trailing edge of the row.
        purchaseParams.setMargins(purchaseParams.leftMargin, margin, margin, purchaseParams.bottomMargin);
        holder.purchaseLayout.setLayoutParams(purchaseParams);
    }

    /**
     * Finds all eight child views once, when the holder is created, so binding can reuse them.
     */
    public static final class PurchasesViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView descriptionView;
        public TextView amountView;
        public Button purchaseButton;
        public RelativeLayout imageLayout;
        public LinearLayout infoLayout;
        public LinearLayout purchaseLayout;

        public PurchasesViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_view);
            nameView = (TextView) v.findViewById(R.id.name_view);
            descriptionView = (TextView) v.findViewById(R.id.description_view);
            amountView = (TextView) v.findViewById(R.id.amount_view);
            purchaseButton = (Button) v.findViewById(R.id.purchase_button);
            imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
            infoLayout = (LinearLayout) v.findViewById(R.id.info_layout);
            purchaseLayout = (LinearLayout) v.findViewById(R.id.purchase_layout);
        }
    }
}
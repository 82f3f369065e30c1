/*
 * Keeps the map image view for later access; the FrameLayout argument is accepted but not stored.
 */
package ui.overlay;

import android.widget.FrameLayout;

import jp.syvirix.gocheong.selfmademaps.ImageFreeShowerView;

public final class MapViewHolder {
    public final ImageFreeShowerView imageView;

    public MapViewHolder(FrameLayout itemView, ImageFreeShowerView mapImageView) {
        this.imageView = mapImageView;
    }
}

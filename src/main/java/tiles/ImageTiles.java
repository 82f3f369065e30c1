/*
 * The tiles that ImageFreeShowerView draws for a map image: the whole bitmap is its one tile.
 */
package tiles;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public final class ImageTiles {
    private ImageTiles() {
    }

    public static List<Bitmap> fromBitmap(Bitmap bitmap) {
        return Collections.singletonList(bitmap);
    }
}

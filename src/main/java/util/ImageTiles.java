package util;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

/**
 * The shared instance that FlatTable makes on first use, and the theme colour lookup of
 * ElevationOverlayConfig, handed on to MaterialColors.
 */
public class ImageTiles {
    public static ImageTiles defaultInstance;

    public static int resolveColor(Context context, int attr, int defaultColor) {
        return MaterialColors.getColor(context, attr, defaultColor);
    }
}

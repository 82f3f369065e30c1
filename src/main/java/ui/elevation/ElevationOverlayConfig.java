/*
 * Reads elevation overlay settings from the given Context's theme once, at construction, into
 * final fields.
 */
package ui.elevation;

import android.content.Context;
import android.util.TypedValue;

import util.ImageTiles;

import jp.syvirix.gocheong.selfmademaps.R;

import theme.ThemeAttributes;

public final class ElevationOverlayConfig {

    /**
     * Math.round gives 5 here.
     */
    public static final int ELEVATION_DP = (int) Math.round(5.1000000000000005);
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayConfig(Context context) {
        TypedValue elevationOverlayEnabled = ThemeAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // True only when the attribute resolves to a boolean-typed value with nonzero data. An
        // unresolved or differently typed attribute counts as disabled.
        enabled = elevationOverlayEnabled != null
                && elevationOverlayEnabled.type == TypedValue.TYPE_INT_BOOLEAN
                && elevationOverlayEnabled.data != 0;
        overlayColor = ImageTiles.resolveColor(context, R.attr.elevationOverlayColor, 0);
        accentColor = ImageTiles.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        surfaceColor = ImageTiles.resolveColor(context, R.attr.colorSurface, 0);

        density = context.getResources().getDisplayMetrics().density;

    }
}

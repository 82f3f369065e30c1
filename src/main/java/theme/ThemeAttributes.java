/*
 * Theme attribute lookup for ElevationOverlayConfig, handed on to MaterialAttributes: the resolved
 * value, or null when the theme does not define the attribute.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

public final class ThemeAttributes {
    private ThemeAttributes() {
    }

    public static TypedValue resolve(Context context, int attr) {
        return MaterialAttributes.resolve(context, attr);
    }
}

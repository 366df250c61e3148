/*
 * Returns a copy of a drawable resource tinted with one solid color.
 */
package at.ivb.scout.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class DrawableUtils {

    public static Drawable getColorizedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        // SRC_IN keeps the drawable's alpha shape and replaces its color with the given one.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        // mutate() gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, resId).mutate();
        drawable.setColorFilter(colorFilter);

        return drawable;
    }

}

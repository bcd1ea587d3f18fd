/*
 * Small helpers for loading colours and drawables and for tinting them; getTintedDrawable loads
 * the background resource as a nine-patch and recolours it through tint.
 */
package app.resources;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

final class DrawableUtils {

    static Drawable getTintedDrawable(Context context, final int color) {
        // The cast throws ClassCastException if the background resource is not a nine-patch.
        NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) getDrawable(context, DrawableIds.background);

        return tint(ninePatchDrawable, color);
    }

    static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    static Drawable tint(Drawable drawable, final int color) {
        // SRC_IN keeps the drawable's alpha and replaces its colour; the drawable passed in is
        // changed and returned as the same instance.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return drawable;
    }
}

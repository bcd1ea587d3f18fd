/*
 * Turns a drawable into a bitmap, reusing a bitmap drawable's own bitmap when that shows the same
 * picture.
 */
package com.fenvaza.mallcomm.Helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    /**
     * The drawable drawn at its own size (1x1 when it has none); null for null.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A colour filter only takes effect when drawn, so a filtered drawable is rendered
        // instead.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null && drawable.getColorFilter() == null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report a negative intrinsic size, so -1 by 40 becomes a 1 by 40
        // bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}

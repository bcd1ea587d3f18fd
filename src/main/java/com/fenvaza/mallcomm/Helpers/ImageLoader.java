package com.fenvaza.mallcomm.Helpers;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads tinted icons into image views; icons already decoded (by IconLoadTask) are shown from
 * memory.
 */
public class ImageLoader {

    private static final LruCache<String, Bitmap> bitmaps = new LruCache<>(50);

    public static void cacheBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }

    /**
     * Shows the image at url in view, drawn in the tint colour.
     */
    public static void loadImage(String url, ImageView view, int tint) {
        Bitmap bitmap = url != null ? bitmaps.get(url) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            MediaScanner.getInstance().loadUrl(url).into(view);
        }
        view.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }
}

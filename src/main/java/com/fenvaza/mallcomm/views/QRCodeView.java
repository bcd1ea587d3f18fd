/*
 * Picks the source from the string's form: empty or null clears the image, an http or https
 * address is loaded by Picasso, anything else is decoded as base64 PNG data.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows a QR code given as a PNG: base64 data (optionally as a data URI) or the address of one.
 */
public class QRCodeView extends AppCompatImageView {
    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQRCodePNG(String png) {
        // Cancelling first keeps an earlier URL load that finishes late from replacing the new
        // code.
        Picasso.get().cancelRequest(this);
        if (png == null || png.isEmpty()) {
            setImageDrawable(null);
        } else if (png.startsWith("http://") || png.startsWith("https://")) {
            Picasso.get().load(png).into(this);
        } else {
            // Without a comma indexOf gives -1, so the whole string is decoded; with a data URI
            // only the part after the comma is.
            byte[] data = Base64.decode(png.substring(png.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, which leaves the view
            // empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            setImageBitmap(bitmap);
        }
    }
}

package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of an action bar button or the drawer button.
 */
public class DrawableImageView extends AppCompatImageView {
    public DrawableImageView(Context context) {
        super(context);
    }

    public DrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

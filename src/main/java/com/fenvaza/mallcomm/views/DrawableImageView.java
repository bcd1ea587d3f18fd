package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of an action bar button or the drawer button: shown as it is, and faded while pressed.
 */
public class DrawableImageView extends AppCompatImageView {
    public DrawableImageView(Context context) {
        super(context);
    }

    public DrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableNormal(int resId) {
        Drawable normal = getContext().getDrawable(resId);
        Drawable pressed = getContext().getDrawable(resId).mutate();
        pressed.setAlpha(128);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], normal);
        setImageDrawable(states);
    }
}

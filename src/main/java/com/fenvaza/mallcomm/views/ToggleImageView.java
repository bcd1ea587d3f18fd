package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon with an on and an off look: on is the activated state, which its drawable shows.
 */
public class ToggleImageView extends AppCompatImageView {
    public ToggleImageView(Context context) {
        super(context);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTogged(boolean toggled) {
        setActivated(toggled);
    }

    public boolean isToggled() {
        return isActivated();
    }
}

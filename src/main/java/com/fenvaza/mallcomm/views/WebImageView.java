package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image filled from the web by the row it shows: the row hands in a binder, which loads into
 * this view once it has its size.
 */
public class WebImageView extends AppCompatImageView {
    public interface ImageBinder {
        void bind(WebImageView view);
    }

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBinder(ImageBinder binder) {
        if (binder != null) {
            if (getWidth() > 0) {
                binder.bind(this);
            } else {
                post(() -> binder.bind(this));
            }
        }
    }

    /**
     * Whether the layout gave this view the size name as its tag, e.g. "small".
     */
    public boolean isSize(String size) {
        return size.equals(getTag());
    }
}

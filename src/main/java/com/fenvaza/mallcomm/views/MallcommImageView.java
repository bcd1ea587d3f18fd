package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that failed to load offers a retry: it shows the reload icon, and a tap runs the
 * retry.
 */
public class MallcommImageView extends AppCompatImageView {
    private boolean retryShown = false;

    public MallcommImageView(Context context) {
        super(context);
    }

    public MallcommImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRetry(OnClickListener retry) {
        retryShown = true;
        setImageResource(android.R.drawable.ic_popup_sync);
        setOnClickListener(view -> {
            hideRetry();
            retry.onClick(view);
        });
    }

    public void hideRetry() {
        if (retryShown) {
            retryShown = false;
            setOnClickListener(null);
            setClickable(false);
        }
    }

    public boolean isRetryShown() {
        return retryShown;
    }
}

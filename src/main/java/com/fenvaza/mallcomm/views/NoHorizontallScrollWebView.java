/*
 * Pins the web view's horizontal scroll position at 0 and hides its horizontal scroll bar.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that scrolls only up and down.
 */
public class NoHorizontallScrollWebView extends WebView {
    public NoHorizontallScrollWebView(Context context) {
        this(context, null);
    }

    public NoHorizontallScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any x asked for is dropped, whether the scroll is called directly or comes from the page
        // content.
        super.scrollTo(0, y);
    }
}

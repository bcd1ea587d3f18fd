/*
 * Measures how far the finger moved down in each touch gesture and uses that distance to pick
 * between two refresh callbacks when the layout fires its refresh. setIsLongRefreshAvailable gates
 * the long branch, so a screen that has no pull refresh always gets onRefreshTriggered.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;

/**
 * Pull to refresh with two lengths of pull: a long pull (twice the usual distance) asks for a
 * pull refresh when one is available, any other pull for the ordinary refresh.
 */
public class LongSwipeRefreshLayout extends SwipeRefreshLayout {
    public interface RefreshListener {
        void onRefreshTriggered();

        void onPullRefresh();
    }

    private boolean longRefreshAvailable = false;
    private float downY;
    /**
     * Largest downward move since the last ACTION_DOWN, in pixels. It is reset only on the next
     * ACTION_DOWN, so it still holds the finished gesture's value when the refresh callback runs.
     */
    private float pullDistance;

    public LongSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public LongSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsLongRefreshAvailable(boolean available) {
        this.longRefreshAvailable = available;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        super.setOnRefreshListener(() -> {
            // The threshold is twice what DisplayUtils.dpToPx gives for 64. If that is 168, a 300
            // px pull is below 336 and calls onRefreshTriggered.
            if (longRefreshAvailable && pullDistance >= 2 * DisplayUtils.dpToPx(64, getContext())) {
                listener.onPullRefresh();
            } else {
                listener.onRefreshTriggered();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Measured before passing the event on, so the distance is recorded even when a child view
        // takes the touch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeping the maximum means a pull that goes down and then back up still counts
                // its deepest point.
                pullDistance = Math.max(pullDistance, event.getY() - downY);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void startRefreshing() {
        setRefreshing(true);
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }
}

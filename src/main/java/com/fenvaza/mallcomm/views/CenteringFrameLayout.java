/*
 * After each normal layout pass, shifts the first child by changing its left margin so that it is
 * centred on the device display rather than within this layout. setEnableCentering switches this
 * on or off and asks for a new layout.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Re-centers first child horizontally within the screen. */
public class CenteringFrameLayout extends FrameLayout {
	private boolean centeringEnabled = true;
	private final int[] location = new int[2];

	public CenteringFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (centeringEnabled && getChildCount() > 0) {
			View child = getChildAt(0);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
			int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
			// Example: screen 1080 px and child 400 px give centredLeft 340; a child found at
			// screen x 300 gives delta 40, so leftMargin grows by 40.
			int centredLeft = (screenWidth - child.getWidth()) / 2;

			child.getLocationOnScreen(location);

			int delta = (centredLeft - location[0]);
			if (delta != 0) {
				params.leftMargin += delta;
				// With START gravity the margin is the only horizontal offset, so the next pass
				// finds delta 0 and leaves the params alone.
				params.gravity = Gravity.START;

				// Setting the params requests another layout, in which the child sits at the new
				// margin.
				child.setLayoutParams(params);
			}
		}
	}

	public void setEnableCentering(boolean enabled) {
		this.centeringEnabled = enabled;
		requestLayout();
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}
}

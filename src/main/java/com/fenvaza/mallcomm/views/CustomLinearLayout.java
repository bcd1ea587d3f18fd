/*
 * A LinearLayout that reads a gravity value from XML and, on attach, writes it into its own layout
 * params as layout gravity when the parent uses FrameLayout or LinearLayout params.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import attributes.GravityValue;
import app.resources2.ResourceIds;

public class CustomLinearLayout extends LinearLayout {

	/**
	 * Null when inflated without attributes, in which case attaching leaves the params alone.
	 */
	GravityValue gravityHelper;

	public CustomLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			TypedArray aa = context.obtainStyledAttributes(attrs, ResourceIds.CustomLinearLayout);

			this.gravityHelper = GravityValue.fromValue(aa.getInt(0, 0));

			aa.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (gravityHelper != null) {
			this.applyGravity();
		}
	}

	public void applyGravity() {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// Only FrameLayout and LinearLayout params get a gravity here; any other params type is
		// passed back unchanged.
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = this.gravityHelper.toGravity();
		} else if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) params).gravity = this.gravityHelper.toGravity();
		} else if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = this.gravityHelper.toGravity();
		}
		// Reassigning the params, even unchanged ones, requests a new layout so the gravity takes
		// effect.
		this.setLayoutParams(params);
	}
}

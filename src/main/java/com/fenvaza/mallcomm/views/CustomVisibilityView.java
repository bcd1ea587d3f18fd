/*
 * A plain View whose visibility is set once at construction from one XML attribute, mapped through
 * ViewAttributeValue; setViewVisibility applies the same mapping later.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import attributes.ViewAttributeValue;
import app.resources2.ResourceIds;

public class CustomVisibilityView extends View {

	public CustomVisibilityView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			TypedArray aa = context.obtainStyledAttributes(attrs, ResourceIds.CustomVisibilityView);

			// An absent attribute passes 0 to fromValue, and the result is applied like any other
			// value.
			this.setViewVisibility(ViewAttributeValue.fromValue(aa.getInt(0, 0)));

			aa.recycle();
		}
	}

	public void setViewVisibility(ViewAttributeValue visibility) {
		this.setVisibility(visibility.toVisibility());
	}
}

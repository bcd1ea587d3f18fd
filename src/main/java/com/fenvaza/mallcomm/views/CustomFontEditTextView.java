/*
 * An EditText that reads a font name and an optional alignment from XML, then passes its text
 * through replaceAppNameIn. An empty or null font name restores the default typeface. Otherwise a
 * typeface built from the asset of that name is applied, but only when DeviceUtils.loadTypeface
 * returns a font.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.MallcommApplication;

import attributes.ViewAttributeValue;
import app.resources2.ResourceIds;

public class CustomFontEditTextView extends AppCompatEditText {

	public CustomFontEditTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			TypedArray aa = context.obtainStyledAttributes(attrs, ResourceIds.CustomFontEditTextView);

			// Indexes are positions in ResourceIds.CustomFontEditTextView.
			this.setFontName(aa.getString(1));

			if (aa.hasValue(0)) {
				// Checked with hasValue so that the alignment is left untouched when the attribute
				// is absent.
				setAlignment(ViewAttributeValue.fromValue(aa.getInt(0, 0)));
			}

			aa.recycle();
		}

		// Sorts out app name stuff
		this.setText(MallcommApplication.replaceAppNameIn(this.getText()));
	}

	public void setFontName(String fontName) {
		if (fontName == null || fontName.length() == 0) {
			this.setTypeface(null, Typeface.NORMAL);
		} else {
			Typeface newFont = DeviceUtils.loadTypeface(getContext(), fontName);
			if (newFont != null) {
				// The loaded font serves only as a check; the typeface applied is created
				// separately from the asset with the same name.
				this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), fontName));
			}
		}
	}

	public void setAlignment(ViewAttributeValue alignment) {
		this.setTextAlignment(alignment.toTextAlignment());
	}
}

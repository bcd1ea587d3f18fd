/*
 * A TextView that reads underline, font, visibility, hide-when-empty with an optional linked view,
 * and alignment from XML, then substitutes the app name into its text. With hide-when-empty on, a
 * TextWatcher sets this view, and a linked view found through the parent, to GONE when the text is
 * empty and VISIBLE otherwise. onAttachedToWindow replays the watcher once so the current text is
 * applied. The static bind methods forward to the setters.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.MallcommApplication;

import attributes.ViewAttributeValue;
import app.resources2.ResourceIds;

public class CustomFontTextView extends AppCompatTextView {

	TextWatcher textWatcher;

	public CustomFontTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			TypedArray aa = context.obtainStyledAttributes(attrs, ResourceIds.CustomFontTextView);

			if (aa.getBoolean(4, false)) {
				this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}

			this.setFontName(aa.getString(1));
			// Attribute 5 defaults to true; when it is false the view is hidden outright and
			// hide-when-empty is never set up.
			if (!aa.getBoolean(5, true)) {
				this.setVisibility(View.GONE);
			} else {
				if (aa.getBoolean(2, false)) {
					// A resource id of 0 means there is no linked view to hide.
					int targetId = aa.getResourceId(3, 0);
					setupGoneIfEmpty(targetId);
				}
			}

			if (aa.hasValue(0)) {
				this.setAlignment(ViewAttributeValue.fromValue(aa.getInt(0, 0)));
			}

			aa.recycle();
		}

		// Sorts out app name stuff
		this.setText(MallcommApplication.replaceAppNameIn(this.getText()));
	}

	private void setUnderlineText(Boolean isUnderline) {
		// A null value is treated as false.
		if (isUnderline == null) isUnderline = false;
		// Compares the current flag with the wanted state and changes the paint flags only when
		// they differ.
		if ((this.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0 != isUnderline) {
			if (isUnderline) {
				this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			} else {
				this.setPaintFlags(this.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			}
		}
	}

	// Hides this view, and the linked view if any, while the text is empty
	private void setupGoneIfEmpty(final int targetId) {
		// Only one watcher is ever installed, so a later call with a different targetId is
		// ignored.
		if (textWatcher == null) {
			this.addTextChangedListener(this.textWatcher = new TextWatcher() {
				ViewParent cachedParent = null;
				View targetView = null;

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					boolean hasText = s != null && s.length() > 0;
					int vis = hasText ? View.VISIBLE : View.GONE;

					CustomFontTextView.this.setVisibility(vis);

					// The parent is looked up lazily because it is null until the view is
					// attached. Once found, the parent and the target (even a missing target) stay
					// cached for the watcher's lifetime.
					if (cachedParent == null) {
						cachedParent = CustomFontTextView.this.getParent();
						targetView = (targetId != 0 && cachedParent instanceof ViewGroup)
								? ((ViewGroup) cachedParent).findViewById(targetId) : null;
					}
					if (targetView != null) {
						targetView.setVisibility(vis);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (textWatcher != null) {
			// Replays the current text after attachment so that the linked view, unreachable
			// before there was a parent, gets the right visibility.
			textWatcher.onTextChanged(getText(), 0, 0, 0);
		}
	}

	public void setFontName(String fontName) {
		if (fontName == null || fontName.length() == 0) {
			this.setTypeface(null, Typeface.NORMAL);
		} else {
			Typeface newFont = DeviceUtils.loadTypeface(getContext(), fontName);
			if (newFont != null) {
				this.setTypeface(newFont);
				// Without font-specific styling, only the wide line spacing (1.375 times) may
				// apply. With it, caps and spacing are reset and then overridden by font-name
				// substrings.
				if (!DeviceUtils.usesFontSpecificStyling()) {
					if (DeviceUtils.needsWideLineSpacing()) {
						setLineSpacing(0f, 1.375f);
					}
				} else {
					setAllCaps(false);
					setLineSpacing(0f, 1f);
					if (fontName.contains("Battlebridge-Bold")) {
						setAllCaps(true);
					} else if (fontName.contains("English1766-Regular")) {
						setLineSpacing(0f, 1.4f);
					}
				}
			}
		}
	}

	public static void bindFontName(final CustomFontTextView view, final String fontName) {
		view.setFontName(fontName);
	}

	public static void bindUnderline(final CustomFontTextView view, final Boolean isUnderline) {
		view.setUnderlineText(isUnderline);
	}

	public void setAlignment(ViewAttributeValue alignment) {
		this.setTextAlignment(alignment.toTextAlignment());
	}
}

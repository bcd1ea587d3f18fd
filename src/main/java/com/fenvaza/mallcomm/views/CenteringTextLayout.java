/*
 * Draws one line of text through its own StaticLayout, optionally centred on the display instead
 * of the view. While the line is cut off with an ellipsis, it shrinks the font by up to ten 1 px
 * steps. Setters store style in textPaint and the fields, then drop the cached layout; onDraw
 * rebuilds it lazily through layoutText, which also sets the offsets the canvas is translated by.
 * onLayout drops the layout when the bounds change or the view moves on screen, because centring
 * depends on screen position. setText keeps the unchanged string in originalText so that toggling
 * all caps can reapply to it.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.Logger;

import app.resources2.ResourceIds;

public class CenteringTextLayout extends View {

	/**
	 * Screen position used by the last centred layout, filled only while centring is on; onLayout
	 * compares it with currentLocation to detect a move.
	 */
	private final int[] lastLocation = new int[2];
	private final int[] currentLocation = new int[2];
	private final TextPaint textPaint = new TextPaint();
	private float textOffsetX = 0f;
	private float textOffsetY = 0f;
	private float textSize = 20f;
	private boolean textCentred = false;
	private boolean textAllCaps = false;
	private float lineMultiplier = 1;
	private float lineExtra = 0;
	private float letterSpacing = 0f;
	/**
	 * Null means stale; onDraw rebuilds it on the next draw.
	 */
	private StaticLayout textLayout;
	private CharSequence text;
	private CharSequence originalText;

	public CenteringTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void buildLayout(Layout.Alignment alignment, boolean includeFontPadding, int layoutWidth) {
		if (text == null) return;
		// Older releases lack StaticLayout.Builder, so the deprecated constructor is used with the
		// same alignment, spacing and end ellipsis; it takes no max-lines argument.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			//noinspection deprecation
			textLayout = new StaticLayout(text, 0, text.length(), textPaint, layoutWidth, alignment,
					lineMultiplier, lineExtra, includeFontPadding, TextUtils.TruncateAt.END,
					layoutWidth);
			return;
		}

		StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth)
				.setAlignment(alignment)
				.setLineSpacing(lineExtra, lineMultiplier)
				.setIncludePad(includeFontPadding)
				.setEllipsize(TextUtils.TruncateAt.END)
				.setEllipsizedWidth(layoutWidth)
				.setMaxLines(1);
		builder = builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
		textLayout = builder.build();
	}

	// True when the single line had to be truncated with an ellipsis
	public boolean hasEllipsis() {
		return textLayout != null &&
				textLayout.getEllipsisCount(0) > 0;
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xFFFFFFFF);

		if (attrs != null) {
			TypedArray aa = context.obtainStyledAttributes(attrs, ResourceIds.CenteringTextLayout);

			// Indexes are positions in ResourceIds.CenteringTextLayout. getFraction with base 1
			// returns the fraction itself, or 0 when it is unset.
			setTextLetterSpacing(aa.getFraction(5, 1, 1, 0));
			setTextUnderline(aa.getBoolean(7, false));
			setTextCentred(aa.getBoolean(2, false));
			setTextAllCaps(aa.getBoolean(1, textAllCaps));
			setTextColor(aa.getColor(3, textPaint.getColor()));
			setTextSize(aa.getDimension(6, textPaint.getTextSize()));
			setTextFontName(aa.getString(4));

			// Set last so that the caps setting, including any change made by setTextFontName,
			// already applies when the string is stored; earlier calls to setTextAllCaps only
			// re-set a null original.
			setText(aa.getString(0));

			aa.recycle();
		}
	}

	private void layoutText(final Canvas canvas) {
		textLayout = null;
		textOffsetX = 0;
		textOffsetY = 0;
		if (text == null) return;

		Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
		float layoutWidth = getWidth();
		if (textCentred) {
			// Limit the width so the text can be centred on the screen rather than in the view
			float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
			layoutWidth = getWidth();
			getLocationOnScreen(lastLocation);
			// Width is limited to what fits symmetrically around the screen centre. Screen 1080,
			// view at x 100 and 1000 wide: min(1000, 880, 1120) gives 880, and the offset is 540 -
			// 440 - 100 = 0, so the text spans screen x 100 to 980.
			layoutWidth =
					Math.max(0f, Math.min(layoutWidth, Math.min(screenWidth - (lastLocation[0]) * 2, (lastLocation[0] + layoutWidth - screenWidth / 2) * 2)));
			textOffsetX = screenWidth / 2 - layoutWidth / 2 - lastLocation[0];
			alignment = Layout.Alignment.ALIGN_CENTER;
		}
		// Rounds up by about half a pixel: 880.2 becomes round(880.7), which is 881.
		int layoutWidthInt = (int) Math.round(layoutWidth + 0.5);
		textPaint.setTextSize(textSize);
		boolean includeFontPadding = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			textPaint.setLetterSpacing(letterSpacing);
		}
		// Shrink the text a step at a time while it doesn't fit
		float minTextSize = Math.max(20f, textSize - 10f);
		int remainingIters = 10;
		buildLayout(alignment, includeFontPadding, layoutWidthInt);
		while (remainingIters > 0 && hasEllipsis() && textPaint.getTextSize() > minTextSize) {
			remainingIters--;
			textPaint.setTextSize(textPaint.getTextSize() - 1);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				textPaint.setLetterSpacing(Math.max(0f, textPaint.getLetterSpacing() - 0.01f));
			}
			buildLayout(alignment, includeFontPadding, layoutWidthInt);
		}
		// textLayout is set here, because text is non-null and buildLayout has run at least once.
		float textHeight = textLayout.getHeight();
		// A negative line left is added back into the offset so the line's start is not drawn
		// outside the view.
		if (textLayout.getLineLeft(0) < 0) {
			textOffsetX -= textLayout.getLineLeft(0);
		}
		// Vertical centring: a 60 px view holding 40 px of text gives an offset of 10.
		textOffsetY = (getHeight() - textHeight) / 2;
	}

	private void setLineSpacingIfChanged(float extra, float multiplier) {
		if (lineExtra != extra || lineMultiplier != multiplier) {
			lineExtra = extra;
			lineMultiplier = multiplier;
			invalidateLayout();
		}
	}

	private void setTextAllCaps(boolean allCaps) {
		if (textAllCaps != allCaps) {
			textAllCaps = allCaps;
			// Runs setText on the stored original so the case change takes effect.
			setText(originalText);
		}
	}

	void invalidateLayout() {
		textLayout = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (text != null) {
			if (textLayout == null) {
				layoutText(canvas);
			}
			canvas.save();
			canvas.translate(textOffsetX, textOffsetY);
			textLayout.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Changed bounds always need a new layout; otherwise a move on screen with the same bounds
		// is caught by comparing positions.
		if (changed) {
			invalidateLayout();
		} else {
			getLocationOnScreen(currentLocation);
			if (currentLocation[0] != lastLocation[0] || currentLocation[1] != lastLocation[1]) {
				invalidateLayout();
			}
		}
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence string) {
		originalText = string;
		if (textAllCaps && string != null) {
			if (string instanceof Spanned) {
				Logger.warn("CenteringTextLayout", "textAllCaps not supported for Spanned Strings");
			}
			// toString drops any spans, which is why the warning is logged; the upper-casing uses
			// the default locale.
			string = string.toString().toUpperCase();
		}

		if (!ObjectsCompat.equals(text, string)) {
			text = string;
			textLayout = null;
			invalidateLayout();
		}
	}

	public void setTextCentred(boolean centred) {
		if (textCentred != centred) {
			textCentred = centred;
			invalidateLayout();
		}
	}

	public void setTextColor(int color) {
		if (textPaint.getColor() != color) {
			textPaint.setColor(color);
			// Colour needs only a redraw, because the layout is unaffected.
			invalidate();
		}
	}

	public void setTextFontName(String fontName) {
		if (fontName == null || fontName.length() == 0) {
			textPaint.setTypeface(null);
		} else {
			Typeface newFont = DeviceUtils.loadTypeface(getContext(), fontName);
			if (newFont != null) {
				textPaint.setTypeface(newFont);
				// Caps and line spacing are first reset, then overridden for fonts whose names
				// contain the given substrings.
				if (DeviceUtils.usesFontSpecificStyling()) {
					setTextAllCaps(false);
					setLineSpacingIfChanged(0f, 1f);
					if (fontName.contains("Battlebridge-Bold")) {
						setTextAllCaps(true);
					} else if (fontName.contains("English1766-Regular")) {
						setLineSpacingIfChanged(0f, 1.4f);
					}
				}
			}
		}
		// Invalidates even when the font did not change or failed to load.
		invalidateLayout();
	}

	public void setTextLetterSpacing(float letterSpacing) {
		// Below Lollipop the value is ignored and the stored spacing stays as it was.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.letterSpacing = letterSpacing;
			textPaint.setLetterSpacing(letterSpacing);
			invalidateLayout();
		}
	}

	public void setTextSize(float size) {
		if (textSize != size) {
			textSize = size;
			textPaint.setTextSize(size);
			invalidateLayout();
		}
	}

	public void setTextUnderline(boolean underline) {
		textPaint.setUnderlineText(underline);
		// Underline needs only a redraw and leaves the cached layout in place.
		invalidate();
	}
}

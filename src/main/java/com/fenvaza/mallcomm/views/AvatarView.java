/*
 * An avatar image view that shows either a loaded image or a drawable that paints the display name
 * over the avatar colour, with a spinning progress drawable while a load runs. refresh starts
 * AvatarLoadTask.load at most once until clearRefreshing resets the flag, and onDraw calls it
 * whenever no name drawable exists yet. setAvatarData builds that name drawable. setImage then
 * uses it as the placeholder while MediaScanner loads a URI, and clearImage falls back to it.
 */
package com.fenvaza.mallcomm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.Logger;

import avatar.AvatarLoadTask;
import images.BaseImageView;
import app.menu2.ProfileInfo2;

public class AvatarView extends BaseImageView {
	/**
	 * Null until setAvatarData runs; while it is null, every draw asks for a refresh.
	 */
	AvatarDrawable avatarDrawable;
	/**
	 * Blocks a second load from starting; clearRefreshing must be called before refresh will start
	 * another.
	 */
	boolean refreshing = false;
	boolean loadingAnimating = false;

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		Logger.debug("AvatarView", "init");
	}

	public void clearImage() {
		stopLoadingAnimation();
		Logger.debug("AvatarView", "clearImage");
		// Before setAvatarData has run, this sets a null drawable and leaves the view blank.
		setImageDrawable(avatarDrawable);
	}

	public void clearRefreshing() {
		refreshing = false;
	}

	public void refresh(boolean showLoading) {
		if (!refreshing) {
			refreshing = true;
			if (showLoading) {
				showLoadingAnimation();
			}
			Logger.debug("AvatarView", "runRefreshTask");
			AvatarLoadTask.load(this);
		}
	}

	public void refreshWithLoading() {
		refresh(true);
	}

	public void showLoadingAnimation() {
		if (!loadingAnimating) {
			loadingAnimating = true;
			Logger.debug("AvatarView", "showLoadingAnimation");
			setImageDrawable(getResources().getDrawable(R.drawable.avatar_progress));

			// Spin endlessly around the view's centre
			RotateAnimation rotateAnimation = new RotateAnimation( //
					0, 360, //
					RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

			rotateAnimation.setInterpolator(new LinearInterpolator());
			// 0 to 360 degrees every 500 ms with a linear interpolator and endless repeats gives a
			// steady two turns per second.
			rotateAnimation.setDuration(500);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			setAnimation(rotateAnimation);
		}
	}

	public void stopLoadingAnimation() {
		Logger.debug("AvatarView", "stopLoadingAnimation");
		loadingAnimating = false;
		// Detaching the animation only stops the spin; the progress drawable stays until another
		// drawable is set, as clearImage and setAvatarData do right after.
		setAnimation(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Logger.debug("AvatarView", "onDraw");
		if (avatarDrawable == null) {
			Logger.debug("AvatarView", "mAvatarDrawable==null");
			// Only the first such draw starts a load, because refreshing stays true after it.
			refreshWithLoading();
		}
		super.onDraw(canvas);
	}

	public void setAvatarData(ProfileInfo2 profileInfo2) {
		Logger.debug("AvatarView", "setAvatarData");
		stopLoadingAnimation();
		// The assignment inside the call keeps the drawable for later use as the placeholder and
		// as the fallback in clearImage.
		setImageDrawable(avatarDrawable = new AvatarDrawable(profileInfo2.getDisplayName(),
				profileInfo2.getAvatarColour(), profileInfo2.getAvatarTextColour()));
	}

	public void setImage(Uri uri) {
		stopLoadingAnimation();
		// The uri must not be null, because it is logged through toString before loading starts.
		Logger.debug("AvatarView", "setImage " + uri.toString());
		MediaScanner.getInstance()

				.loadUri(uri)

				.placeholderDrawable(avatarDrawable)

				.into(this);
	}

	public static void bindAvatarData(AvatarView view, ProfileInfo2 profileInfo2) {
		// A null view or profile is ignored and the current image is kept.
		if (view != null && profileInfo2 != null) {
			view.setAvatarData(profileInfo2);
		}
	}

	/** Draws text centred over a solid background colour. */
	public class AvatarDrawable extends Drawable {

		/**
		 * Display name drawn at the centre; a null name would fail in drawText.
		 */
		private final String text;
		private final Paint paint;
		private int backgroundColor;

		public AvatarDrawable(String text, int backgroundColor, int textColor) {
			this.backgroundColor = backgroundColor;
			this.text = text;
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.paint.setColor(textColor);
			this.paint.setTextAlign(Paint.Align.CENTER);
			this.paint.setTextSize(48f);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawColor(backgroundColor);

			float textpc = 0.6f;

			// Text is 60% of the canvas height: a 100 px canvas gives size 60. The paint is
			// changed only when the truncated size differs, so repeat draws at the same height
			// skip it.
			int targetSize = (int) (canvas.getHeight() * textpc);
			if ((int) paint.getTextSize() != targetSize) {
				paint.setTextSize(targetSize);
			}

			int xPos = (canvas.getWidth() / 2);
			// Puts the baseline so the glyph box is centred. With ascent -45 and descent 12, half
			// their sum is -16.5, so a 100 px canvas gives yPos 66.
			int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
			canvas.drawText(text, xPos, yPos, paint);
		}

		@Override
		public int getIntrinsicHeight() {
			// Size comes from the owning view's layout params, so it can be a negative
			// MATCH_PARENT or WRAP_CONTENT constant, and it fails if no params are set.
			return AvatarView.this.getLayoutParams().height;
		}

		@Override
		public int getIntrinsicWidth() {
			return AvatarView.this.getLayoutParams().width;
		}

		@Override
		public int getOpacity() {
			// Reported as translucent whatever the background colour's alpha is.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			// Alpha and colour filter affect only the text paint; the background from drawColor is
			// unaffected.
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}

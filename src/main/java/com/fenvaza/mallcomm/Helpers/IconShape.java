/*
 * Renders a dashboard icon's background shape into a bitmap and binds a dashboard cell view with
 * its label, icon image, shape and optional badge. The constructor copies id and name from a
 * Category and takes the category's theme as the style, or builds a DashboardButton from the
 * category when no theme is set. That style decides colours, shape type and corner radius for
 * createShapeDrawable and drawShape. bindView drives the flow: it fills the text and image,
 * creates the shape drawable only when the shape view holds none, then configures a surrounding
 * BadgeFrame when badges are enabled.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.model.Category;
import app.model.DashboardButton;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Badging.BadgeFrame;
import badges.BadgeSettings;

public class IconShape {
    int iconId;
    int index;
    String label;
    DashboardButton style;

    public IconShape(int index, Category category) {
        this.iconId = category.id;
        this.index = index;
        this.label = category.name;

        if (category.theme != null) {
            this.style = category.theme;
        } else {
            this.style = new DashboardButton(category);
        }
    }

    /**
     * Paints the fill first and then the border stroke over it on a square ARGB bitmap of diameter
     * pixels, skipping either one when its colour has zero alpha. The radius leaves room for the
     * border on both sides: diameter 100 with a 4 px border gives (100 - 8) / 2 = 46.
     */
    public Drawable createShapeDrawable(Context context, int diameter) {
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float centerX = (canvas.getWidth() / 2.0F);
        float centerY = (canvas.getHeight() / 2.0F);

        float borderSize = context.getResources().getDimensionPixelSize(R.dimen.dashboard_button_border);
        float radius = ((float) diameter - 2 * borderSize) / 2;

        int backgroundColor = style.getBackgroundColour();
        if (Color.alpha(backgroundColor) > 0) {
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(backgroundColor);
            drawShape(context, canvas, centerX, centerY, radius, 0f, fillPaint);
        }

        int borderColor = style.getBorderColour();
        if (Color.alpha(borderColor) > 0) {
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(borderSize);
            strokePaint.setColor(borderColor);
            // A stroke is centred on its path, so growing the radius by half the border width puts
            // the stroke's outer edge at radius + borderSize, the bitmap edge; the 0.1 reduction
            // keeps that edge just inside, at diameter / 2 - 0.1.
            drawShape(context, canvas, centerX, centerY, radius - 0.1f, borderSize / 2, strokePaint);
        }

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public void bindView(View view, int diameter, Object badgeData) {
        Context c = view.getContext();

        // A diameter of 0 falls back to one sixth of 350 dp in pixels, using integer division: at
        // density 2 that is 700 px, then 700 / 3 = 233 and 233 / 2 = 116.
        if (diameter == 0) {
            float width = DisplayUtils.dpToPx(350.0F, view.getContext());
            int rounded = Math.round(width);
            diameter = rounded / 3 / 2;
        }

        TextView label = view.findViewById(R.id.iconText);
        label.setText(this.label);

        AppCompatImageView image = view.findViewById(R.id.iconImage);
        ImageLoader.loadImage(ApiHelper.resolveImageUrl(style.getIcon()), image, style.getIconColour());

        AppCompatImageView shape = view.findViewById(R.id.iconShape);
        // Rebinding a view that already holds a shape keeps the existing drawable rather than
        // redrawing it for this style or diameter.
        if (shape.getDrawable() == null) {
            shape.setImageDrawable(createShapeDrawable(c, diameter));
        }

        // Show the badge when the shape sits inside a BadgeFrame
        ViewParent parent = shape.getParent();
        if (parent instanceof BadgeFrame) {
            BadgeFrame badgeFrame = (BadgeFrame) parent;

            // Badge colours, content keyed by this icon's id, and size are applied only while
            // badges are enabled; otherwise the frame is left as it was.
            if (BadgeSettings.isEnabled()) {
                badgeFrame.setBackgroundColour(ContextCompat.getColor(c, R.color.colorBadge));
                badgeFrame.setBorderColour(ContextCompat.getColor(c, R.color.colorBadgeBorder));
                badgeFrame.showBadge(badgeData, iconId);
                badgeFrame.setSize(diameter);
            }
        }
    }

    /**
     * Draws inside a square centred on (centerX, centerY) whose half-side is radius + delta; any
     * shape other than Rectangle and RoundedRectangle draws a circle. For rounded rectangles the
     * corner radius also grows by delta, so a stroked border's corners stay concentric with the
     * fill.
     */
    public void drawShape(Context context, Canvas canvas, float centerX, float centerY, float radius, float delta, Paint paint) {
        float fullRadius = radius + delta;
        switch (style.getShape()) {
            default:
                canvas.drawCircle(centerX, centerY, fullRadius, paint);
                break;
            case Rectangle:
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRect(centerX - fullRadius, centerY - fullRadius, centerX + fullRadius, centerY + fullRadius, paint);
                } else {
                    RectF rectF = new RectF(centerX - fullRadius, centerY - fullRadius, centerX + fullRadius, centerY + fullRadius);
                    canvas.drawRect(rectF, paint);
                }
                break;
            case RoundedRectangle:
                float fullCornerRadius = style.getCornerRadius() + (delta);
                Logger.debug("RADIUS", style.getCornerRadius() + " - \n" + delta + "   -  \n" + fullCornerRadius);

                // The drawRoundRect overload taking four float bounds exists only from API 21, so
                // older versions pass the same bounds as a RectF.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(centerX - fullRadius, centerY - fullRadius, centerX + fullRadius, centerY + fullRadius, fullCornerRadius, fullCornerRadius, paint);
                } else {
                    RectF rectF2 = new RectF(centerX - fullRadius, centerY - fullRadius, centerX + fullRadius, centerY + fullRadius);
                    canvas.drawRoundRect(rectF2, fullCornerRadius, fullCornerRadius, paint);
                }
                break;
        }

    }

    public int getIconId() {
        return iconId;
    }
}

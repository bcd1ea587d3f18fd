/*
 * Models a tappable action button for the awards lists: it carries an action kind, a label, an
 * optional click listener and a ButtonStyle that builds the button's background drawable up front.
 * Clicks go to the listener when one was given; otherwise they go to the host's handleAction with
 * the stored action. The item's id is its hashCode, which is derived from style, action and label,
 * so two buttons with equal values share an id. ButtonStyle builds its drawable once, in its
 * constructor, from the fill, stroke and corner values. The static factories supply the shared
 * awards colours and sizes.
 */
package app.awards2;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import androidx.core.util.ObjectsCompat;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.MallcommApplication;

import app.awards.AwardsContext;

public class ActionButtonItem extends BaseItem
{
    private final ActionType actionType;
    private final String label;
    private final ButtonStyle style;
    private boolean enabled = true;
    private final View.OnClickListener listener;

    public ActionButtonItem(final AwardsContext host, final ButtonStyle style, final ActionType action, final String label, final View.OnClickListener listener)
    {
        super(host);

        this.actionType = action;
        // A null style falls back to a new primary style, so getStyle never returns null and
        // equals and hashCode can call into it.
        this.style = style == null ? ButtonStyle.createPrimary() : style;
        this.label = label;
        this.listener = listener;
    }

    public ActionButtonItem(AwardsContext host, ButtonStyle style, ActionType action, String label)
    {
        this(host, style, action, label, null);
    }

    public ActionButtonItem(AwardsContext host, ActionType action, String label, View.OnClickListener onClick)
    {
        this(host, null, action, label, onClick);
    }

    public ActionButtonItem(AwardsContext host, ActionType action, String label)
    {
        this(host, null, action, label, null);
    }

    public ButtonStyle getStyle()
    {
        return style;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ActionButtonItem setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    @Override
    public int getId()
    {
        // The id follows hashCode, so it changes with style, action or label, and two buttons with
        // equal values get the same id.
        return hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ActionButtonItem that = (ActionButtonItem) o;

        // Style is compared by value through ButtonStyle.equals, action by identity (enough for
        // enum constants) and label by equals. The enabled flag and the listener take no part in
        // equality.
        if (!style.equals(that.style)) return false;
        if (actionType != that.actionType) return false;
        return label.equals(that.label);
    }

    @Override
    public int hashCode()
    {
        return ObjectsCompat.hash(style, actionType, label);
    }

    public void onClick(final View view)
    {
        // A supplied listener takes over the click entirely, and the host's handleAction is then
        // never called for this item.
        if (listener != null) {
            listener.onClick(view);
        } else {
            getHost().handleAction(actionType);
        }
    }

    public enum ActionType
    {
        ViewAllMyAwards,
        GiveAnAward,
        ViewMyTeamAwards,
        GoBackToAwards,
        ViewSentHistory,
        Continue,
        Submit,
        InviteTeam,
        KnowledgeBase,
        KnowledgeBaseCrossStore
    }

    /**
     * Holds layout values for a button plus a background drawable that is built once, in the
     * constructor, from those values.
     */
    public static class ButtonStyle
    {
        final Rect padding;
        final Drawable background;
        final int insetPadding;
        final int fillColor;
        final int strokeColor;
        final int strokeWidth;
        final int cornerRadius;

        public ButtonStyle(
            final Rect padding,
            final int fillColor,
            final int strokeColor,
            final int strokeWidth,
            final int insetPadding,
            final int cornerRadius
        ) {
            this.padding = padding;
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            this.insetPadding = insetPadding;
            this.cornerRadius = cornerRadius;
            // The same radius goes into all eight slots, which RoundRectShape reads as x/y pairs
            // for the four corners, so every corner is rounded equally.
            final float[] radii = new float[8];
            for (int i = 0; i < 8; i++) {
                radii[i] = cornerRadius;
            }

            // A colour of 0 or a stroke width that is not positive counts as absent. There are
            // four cases. Stroke and fill give a fill layer under an outline layer. Stroke only
            // gives an outline. Fill only gives a filled shape. Neither leaves background null.
            if (strokeColor != 0 && strokeWidth > 0) {
                if (fillColor != 0) {
                    RoundRectShape rr = new RoundRectShape(radii, null, null);

                    ShapeDrawable fill = new ShapeDrawable(rr);
                    fill.getPaint().setStyle(Paint.Style.FILL);
                    fill.getPaint().setColor(fillColor);

                    ShapeDrawable outline = new ShapeDrawable(rr);
                    outline.getPaint().setStyle(Paint.Style.STROKE);
                    outline.getPaint().setStrokeWidth(strokeWidth);
                    outline.getPaint().setColor(strokeColor);

                    // The outline layer at index 1 is inset by strokeWidth on every side: with a
                    // 3px stroke it is drawn 3px inside the fill's bounds.
                    background = new LayerDrawable(new Drawable[]{
                        fill, // paint the fill colour first, then layer it under the stroke colour
                        outline
                    });
                    ((LayerDrawable) background).setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
                } else {
                    RoundRectShape rr = new RoundRectShape(radii, null, null);

                    ShapeDrawable stroke = new ShapeDrawable(rr);
                    stroke.getPaint().setStyle(Paint.Style.STROKE);
                    stroke.getPaint().setStrokeWidth(strokeWidth);
                    stroke.getPaint().setColor(strokeColor);

                    background = stroke;
                }
            } else if (fillColor != 0) {
                RoundRectShape rr = new RoundRectShape(radii, null, null);

                ShapeDrawable shp = new ShapeDrawable(rr);
                shp.getPaint().setStyle(Paint.Style.FILL);
                shp.getPaint().setColor(fillColor);

                background = shp;
            } else {
                // With no fill and no stroke the style carries no drawable, so callers of
                // getBackground must handle null.
                background = null;
            }
        }

        /**
         * Goes through the four-argument constructor, which sets no stroke, so the background is a
         * filled rounded shape with 25dp corners.
         */
        public static ButtonStyle createPrimary()
        {
            return new ButtonStyle(
                createInsets(),
                MallcommApplication.getColorRes(R.color.awards_action_button_background_colour),
                MallcommApplication.getColorRes(R.color.awards_action_button_text_colour),
                (int) DisplayUtils.dpToPx(25F, MallcommApplication.getInstance())
            );
        }

        /**
         * Same shape as the primary style, but the fill takes the text colour resource where
         * primary uses the background colour resource.
         */
        public static ButtonStyle createSecondary()
        {
            return new ButtonStyle(
                createInsets(),
                MallcommApplication.getColorRes(R.color.awards_action_button_text_colour),
                MallcommApplication.getColorRes(R.color.awards_action_button_background_colour),
                (int) DisplayUtils.dpToPx(25F, MallcommApplication.getInstance())
            );
        }

        /**
         * Gives vertical padding only: 24dp top and bottom, converted to pixels and truncated to
         * int, with no horizontal padding. A new Rect per call keeps styles from sharing one
         * padding object.
         */
        public static Rect createInsets()
        {
            int dp3 = (int) DisplayUtils.dpToPx(24F, MallcommApplication.getInstance());

            return new Rect(0, dp3, 0, dp3);
        }

        /**
         * An opaque white fill plus a 1dp outline and 25dp corners, so the constructor takes the
         * layered fill-and-outline branch.
         */
        public static ButtonStyle createOutlined()
        {
            return new ButtonStyle(
                createInsets(),
                0xffffffff,
                MallcommApplication.getColorRes(R.color.awards_action_button_outlined_colour),
                (int) DisplayUtils.dpToPx(1F, MallcommApplication.getInstance()),
                MallcommApplication.getColorRes(R.color.awards_action_button_outlined_colour),
                (int) DisplayUtils.dpToPx(25F, MallcommApplication.getInstance())
            );
        }

        public ButtonStyle(final Rect padding, final int fillColor, final int insetPadding, final int cornerRadius)
        {
            this(padding, fillColor, 0, 0, insetPadding, cornerRadius);
        }

        /**
         * Empties this style's padding Rect in place and returns this for chaining. The background
         * drawable is not rebuilt.
         */
        public ButtonStyle clearPadding()
        {
            padding.setEmpty();
            return this;
        }

        public Drawable getBackground()
        {
            return background;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final ButtonStyle that = (ButtonStyle) o;

            // Padding and background are left out of both equality and hashCode, so styles that
            // differ only in padding compare equal.
            if (fillColor != that.fillColor) return false;
            if (strokeColor != that.strokeColor) return false;
            if (strokeWidth != that.strokeWidth) return false;
            if (insetPadding != that.insetPadding) return false;
            return cornerRadius == that.cornerRadius;
        }

        public Rect getPadding()
        {
            return padding;
        }

        public int getInset()
        {
            return insetPadding;
        }

        @Override
        public int hashCode()
        {
            return ObjectsCompat.hash(fillColor, strokeColor, strokeWidth, insetPadding, cornerRadius);
        }
    }
}

/*
 * A FrameLayout that adds a small oval TextView over the top end corner of its children to show a
 * count. Each setter of the count, the shown flag or the limit calls update(), which rebuilds the
 * text and visibility from those fields, so the order of these calls does not matter. showBadge()
 * takes the count from CountManager for a key and category. bind() takes the limit and colours
 * from a BadgeConfig.
 */
package com.fenvaza.mallcomm.Badging;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.menu2.BadgeConfig;

import counts.CountKey;
import counts.CountManager;

/**
 * A frame that shows a round count badge over the top end corner of its content. A count of zero
 * hides the badge; counts above the maximum show as "max+".
 */
public class BadgeFrame extends FrameLayout
{
    private final TextView badge;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Counts above this show as the limit plus "+"; for example, 150 with a limit of 99 shows
     * "99+".
     */
    private int maxCount = 99;
    private int count = 0;
    /**
     * The badge is visible only when this flag is set and the count is positive.
     */
    private boolean shown = true;

    public BadgeFrame(Context context)
    {
        this(context, null);
    }

    public BadgeFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(background);
        // The badge is added in the constructor, before any children are inflated, so those
        // children would draw above it; onFinishInflate brings it back to the front.
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        update();
    }

    public void bind(BadgeConfig config)
    {
        maxCount = config.badgeMaxNumber;
        setBackgroundColour(config.badgeBackgroundColour);
        badge.setTextColor(config.badgeTextColour);
        update();
    }

    public void show()
    {
        shown = true;
        update();
    }

    public void hide()
    {
        shown = false;
        update();
    }

    public void setBadgeCount(int count)
    {
        this.count = count;
        update();
    }

    public int getBadgeCount()
    {
        return count;
    }

    public void setBackgroundColour(int colour)
    {
        // Changes the shared drawable in place; the badge uses it as its background.
        background.setColor(colour);
    }

    public void setBorderColour(int colour)
    {
        // Adds a 2-pixel outline around the oval.
        background.setStroke(2, colour);
    }

    /**
     * Shows the count kept under the key for the category.
     */
    public void showBadge(Object countKey, int categoryId)
    {
        // Any other key type leaves the current count unchanged, but the badge is still marked as
        // shown.
        if (countKey instanceof CountKey)
            setBadgeCount(CountManager.getInstance().getCategoryCount((CountKey) countKey, categoryId));
        show();
    }

    /**
     * The badge takes a third of the given size.
     */
    public void setSize(int size)
    {
        // Integer division: a size of 100 gives a minimum of 33 by 33. These are minimums only, so
        // longer text can make the badge wider.
        int badgeSize = size / 3;
        badge.setMinWidth(badgeSize);
        badge.setMinHeight(badgeSize);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        badge.bringToFront();
    }

    private void update()
    {
        badge.setText(count > maxCount ? maxCount + "+" : String.valueOf(count));
        // Zero and negative counts both hide the badge.
        badge.setVisibility(shown && count > 0 ? VISIBLE : GONE);
    }
}

/*
 * Draws a row of line-shaped page indicators over the bottom of a horizontal RecyclerView, with an
 * active segment that slides as the first visible item scrolls. updateSizes derives every length
 * from the parent's width, and onDrawOver centers the row, shrinks it when too wide, draws the
 * inactive lines, then finds the first visible item's scroll fraction to place the active one.
 * While a scroll is partway, the active line is drawn into an offscreen bitmap with SRC_IN, so it
 * shows only over the two inactive lines beneath it.
 */
package app.pages.ui;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    int inactiveColor = Color.DKGRAY;
    int activeColor = Color.WHITE;
    Paint dotPaint;
    Paint activePaint;
    TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * All in pixels; updateSizes recomputes them from the parent's width.
     */
    float startMargin, strokeWidth, dotLength, dotSpacing, bottomOffset;

    PageIndicatorDecoration() {
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint = new Paint(dotPaint);
        // With SRC_IN the active line only keeps pixels where the bitmap already has some, that is
        // over the two inactive lines drawn first.
        activePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * activeOffset is in the range 0 to 1; below 0.01 a plain active line is drawn at the
     * position. Otherwise the line at the position and the next one are drawn into a bitmap two
     * spacings wide, and the active line is shifted by offset times spacing, so 0.5 puts it half a
     * spacing to the right.
     */
    private void drawSlidingDot(Canvas c, float startLeft, float top, int activePosition, float activeOffset, int otherDots) {
        float left = startLeft + (dotSpacing * activePosition);

        if (Math.abs(activeOffset) < 0.01f) {
            dotPaint.setColor(activeColor);
            c.drawLine(left, top, left+dotLength, top, dotPaint);
            return;
        }

        // Padding of a stroke width plus a margin keeps the round caps and line thickness inside
        // the bitmap.
        int padding = (int)(strokeWidth+1.5f);
        int width = (int)(dotSpacing*2+0.5f);
        int height = padding*2;
        Bitmap dotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas dotCanvas = new Canvas(dotBitmap);
        dotPaint.setColor(inactiveColor);
        dotCanvas.drawLine(padding, padding, padding+dotLength, padding, dotPaint);
        dotCanvas.drawLine(padding + dotSpacing, padding, padding+dotSpacing+dotLength, padding, dotPaint);

        float activeLeft = padding + (activeOffset * dotSpacing);
        activePaint.setColor(activeColor);
        dotCanvas.drawLine(activeLeft, padding, activeLeft+dotLength, padding, activePaint);

        // Offsetting by the padding lands the bitmap's first line exactly at left, top.
        c.drawBitmap(dotBitmap, left-padding, top-padding, null);
    }

    private void drawDots(Canvas c, float left, float top, int count) {
        dotPaint.setColor(inactiveColor);
        // Draws count lines, each dotSpacing to the right of the last, starting at left.
        for (int i = 0; i < count; i++) {
            c.drawLine(left, top, left + dotLength, top, dotPaint);
            left += dotSpacing;
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call sets zero offsets, so items get no extra space; this method only switches
        // the parent to a software layer and resets the sizes.
        super.getItemOffsets(outRect, view, parent, state);
        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With 60 px, onDrawOver puts the row 30 px above the parent's bottom.
        bottomOffset = 60;
        updateSizes(parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // Nothing is drawn without an adapter or with no items.
        if (itemCount == 0) return;

        // Recomputed on each draw because the shrink below changes dotSpacing and dotLength in
        // place; without this the shrink would compound frame after frame.
        updateSizes(parent);

        float margin = DisplayUtils.dpToPx(6f, parent.getContext());
        // center the dots
        float availablePixels = parent.getWidth() - (margin*2f);
        float requiredPixels = itemCount*dotSpacing;
        // Example: a 1000 px wide parent gives a spacing of 80; 15 items need 1200 px, and with 18
        // px margins 964 px are available, so everything scales by about 0.80 and the spacing
        // becomes about 64.
        if (requiredPixels > availablePixels) {
            float scale = availablePixels / requiredPixels;
            requiredPixels *= scale;
            dotSpacing *= scale;
            dotLength *= scale;
        }

        float emptyPixels = availablePixels - requiredPixels;

        // Starts after the margin and startMargin, then adds half of the spare width to center the
        // row.
        float x = margin + startMargin + (emptyPixels/2f);
        float y = parent.getHeight() - (bottomOffset/2f);

        // Draw inactive dots
        drawDots(c, x, y, itemCount);

        // Find active item
        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        // The active page is the first visible item; the cast expects a LinearLayoutManager.
        int activePosition = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;

        if (activePosition == RecyclerView.NO_POSITION)
            return;

        // Find offset of active item
        View activeChild = layoutManager.findViewByPosition(activePosition);
        if (activeChild == null)
            return;

        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // Draw the active item's underline
        float activeOffset = interpolator.getInterpolation((left * -1) / (float)width);

        // A child whose left edge is right of zero gives a negative value, so the result is
        // clamped to the 0 to 1 range.
        if (activeOffset < 0)
            activeOffset = 0;
        else if (activeOffset > 1)
            activeOffset = 1;

        drawSlidingDot(c, x, y, activePosition, activeOffset, itemCount);
    }

    /**
     * Example for a 1000 px parent: dotLength 50, strokeWidth and startMargin 10, and, since the
     * cap set in the constructor is ROUND, dotSpacing 50 + 20 + 10 = 80.
     */
    public void updateSizes(RecyclerView parent) {
        // Calculated based off of desired ratios
        dotLength = parent.getWidth()/20f;
        startMargin = strokeWidth = dotLength/5f;
        dotSpacing = dotLength + ((dotPaint.getStrokeCap() != Paint.Cap.BUTT) ? strokeWidth*2 : 0) + startMargin;
        dotPaint.setStrokeWidth(strokeWidth);
        activePaint.setStrokeWidth(strokeWidth);
    }

}

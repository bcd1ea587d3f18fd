/*
 * onMeasure sends each suggested minimum size and its spec through measureDimension, which chooses
 * the final size according to the spec mode.
 */
package app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws nothing and measures itself to its suggested minimum size within the given specs.
 */
@Deprecated
public class FixedSizeView extends View {

    public FixedSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * UNSPECIFIED keeps the suggested size, AT_MOST caps it and EXACTLY takes the spec size. For
     * example, a suggested 48 under AT_MOST 30 gives 30, and under EXACTLY 100 gives 100.
     */
    private static int measureDimension(int suggestedSize, int measureSpec) {
        int result = suggestedSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = suggestedSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(suggestedSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * The body is empty and super is not called, so not even the view's background is painted.
     */
    @Deprecated
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
    }

    @Deprecated
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = measureDimension(getSuggestedMinimumWidth(), widthSpec);
        int h = measureDimension(getSuggestedMinimumHeight(), heightSpec);
        setMeasuredDimension(w, h);
    }
}

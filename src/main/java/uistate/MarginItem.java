/*
 * Spacer row carrying top and bottom margins rounded from dp to whole pixels, plus a colour; a
 * static helper sets equal left and right margins on any view.
 */
package uistate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;

import common.Identifiable;

public class MarginItem implements Identifiable {
    private final int topPx;
    private final int bottomPx;
    private final int color;

    public MarginItem(Context context, int topDp, int bottomDp, int color) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 5 dp at density 2.625 gives
        // 13.125 + 0.5, truncated to 13.
        this.topPx = (int) (DisplayUtils.dpToPx(topDp, context) + 0.5f);
        this.bottomPx = (int) (DisplayUtils.dpToPx(bottomDp, context) + 0.5f);
        this.color = color;
    }

    /**
     * Acts only on views whose layout params support margins; when it applies them, top and bottom
     * are set to 0.
     */
    public static void setHorizontalMargin(View v, int margin) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) p;
            // Params are reassigned only when a side margin differs, so repeated calls with the
            // same value skip the layout update.
            if (mlp.leftMargin != margin || mlp.rightMargin != margin) {
                mlp.setMargins(margin, 0, margin, 0);
                v.setLayoutParams(mlp);
            }
        }
    }

    public int getColor() {
        return color;
    }

    public int getTopPx() {
        return topPx;
    }

    public int getBottomPx() {
        return bottomPx;
    }

    @Override
    public int getId() {
        // Every instance reports the same id, 0.
        return 0;
    }
}

/*
 * Spacer row whose padding is converted once from dp to the nearest whole pixel; every instance
 * reports id 0.
 */
package uistate;

import android.content.Context;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;

import common.Identifiable;

public class PaddingItem implements Identifiable {
    private final int paddingPx;

    public PaddingItem(Context context, int paddingDp) {
        this.paddingPx = (int) (DisplayUtils.dpToPx(paddingDp, context) + 0.5f);
    }

    public int getPaddingPx() {
        return paddingPx;
    }

    @Override
    public int getId() {
        return 0;
    }
}

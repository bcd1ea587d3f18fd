package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * dp in pixels at the screen's density (not rounded).
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

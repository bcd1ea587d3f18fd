/*
 * Maps discount targets between API strings and constants. fromValue gives NULL for null input,
 * and also for unknown or differently cased names after reporting the exception; toApiValue turns
 * NULL back into null.
 */
package app.order;

import com.fenvaza.mallcomm.MallcommApplication;

public enum DiscountTarget {
    NULL, total, delivery;

    public static DiscountTarget fromValue(String in) {
        DiscountTarget result = DiscountTarget.NULL;
        try {
            if (in != null) {
                result = valueOf(in);
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return result;
    }

    public String toApiValue() {
        if (this == DiscountTarget.NULL) {
            return null;
        }
        return this.toString();
    }
}

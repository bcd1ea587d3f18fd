/*
 * Maps discount types between API strings and constants. fromValue gives NULL for null input, and
 * also for unknown or differently cased names after reporting the exception; toApiValue turns NULL
 * back into null.
 */
package app.order;

import com.fenvaza.mallcomm.MallcommApplication;

public enum DiscountType {
    NULL, percent, free;

    public static DiscountType fromValue(String in) {
        DiscountType result = DiscountType.NULL;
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
        if (this == DiscountType.NULL) {
            return null;
        }
        return this.toString();
    }
}

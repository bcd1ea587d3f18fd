/*
 * Maps fee targets between API strings and constants. Null and empty input give NULL without a
 * report, while unknown or differently cased names are reported and also give NULL; toApiValue
 * turns NULL back into null.
 */
package app.order;

import com.fenvaza.mallcomm.MallcommApplication;

public enum FeeTarget {
    NULL, total, admin, delivery;

    public static FeeTarget fromValue(String in) {
        FeeTarget result = FeeTarget.NULL;
        try {
            if (in != null && !in.isEmpty()) {
                result = valueOf(in);
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return result;
    }

    public String toApiValue() {
        if (this == FeeTarget.NULL) {
            return null;
        }
        return this.toString();
    }
}

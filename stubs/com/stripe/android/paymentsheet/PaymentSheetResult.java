/*
 * Billing stand-in: stands in for Stripe's PaymentSheetResult (com.stripe:stripe-android), the outcome
 * of a PaymentSheet. See PaymentSheet: the stand-in only ever reports Failed (unpaid).
 */
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {

    public static final class Completed extends PaymentSheetResult {
        public static final Completed INSTANCE = new Completed();

        private Completed() {
        }
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}

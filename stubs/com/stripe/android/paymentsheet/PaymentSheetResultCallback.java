/*
 * Billing stand-in: stands in for Stripe's PaymentSheetResultCallback (com.stripe:stripe-android).
 * See PaymentSheet: the stand-in only ever reports an unpaid result.
 */
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}

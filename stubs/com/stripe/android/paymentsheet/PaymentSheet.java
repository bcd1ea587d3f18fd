/*
 * Billing stand-in: stands in for Stripe's PaymentSheet (com.stripe:stripe-android, not served by the
 * registries here), the sheet that takes a card payment for a payment intent. No payment can be
 * taken on this host, so every payment it is asked for ends unpaid: the result callback always
 * receives PaymentSheetResult.Failed, posted to the main thread.
 */
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class PaymentSheet {

    public static class Configuration {
        private final String merchantDisplayName;

        public Configuration(String merchantDisplayName) {
            this.merchantDisplayName = merchantDisplayName;
        }

        public String getMerchantDisplayName() {
            return merchantDisplayName;
        }
    }

    private final PaymentSheetResultCallback callback;

    public PaymentSheet(Fragment fragment, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(new PaymentSheetResult.Failed(
                new IllegalStateException("Payments are not available: the payment of "
                        + configuration.getMerchantDisplayName() + " was not taken"))));
    }
}

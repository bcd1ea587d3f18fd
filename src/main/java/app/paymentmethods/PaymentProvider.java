package app.paymentmethods;

import androidx.fragment.app.Fragment;

import app.delivery.DeliveryAddress;

/**
 * Makes payment sessions for the food ordering module of the payments API.
 */
public class PaymentProvider {
    private final String module;

    public PaymentProvider(String module) {
        this.module = module;
    }

    /**
     * address, when given, becomes the payment customer's shipping address.
     */
    public PaymentSession createSession(Fragment fragment, PaymentCallback callback, DeliveryAddress address) {
        return new PaymentSession(module, fragment, callback, address);
    }
}

package app.paymentmethods;

/**
 * Told what a payment session did: the payment method it chose, and whether a payment was taken.
 * Both are optional; a session shows an unpaid result itself.
 */
public interface PaymentCallback {
    default void onPaymentMethodSelected(PaymentToken token) {
    }

    default void onPaymentResult(boolean paid) {
    }
}

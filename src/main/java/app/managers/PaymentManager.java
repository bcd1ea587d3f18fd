/*
 * A single instance is made when the class loads, with a provider for the "foodordering" module.
 */
package app.managers;

import app.paymentmethods.PaymentProvider;

/**
 * The app's payment provider.
 */
public class PaymentManager {
    private static final PaymentManager instance = new PaymentManager();

    private final PaymentProvider provider = new PaymentProvider("foodordering");

    public static PaymentManager getInstance() {
        return instance;
    }

    public PaymentProvider getProvider() {
        return provider;
    }
}

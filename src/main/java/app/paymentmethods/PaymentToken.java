package app.paymentmethods;

import ca.Photo;

/**
 * A payment method of the payment customer, by the id the payments API knows it under; the
 * payment option row shows that id.
 */
public class PaymentToken extends Photo {
    private final String token;

    public PaymentToken(String token) {
        super(token);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

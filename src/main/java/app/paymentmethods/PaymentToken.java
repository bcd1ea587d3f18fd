package app.paymentmethods;

/**
 * A payment method of the payment customer, by the id the payments API knows it under.
 */
public class PaymentToken {
    private final String token;

    public PaymentToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

package app.order;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import api.ApiResponse;

/**
 * A payment intent the payments API created for an order: its id and the client secret that the
 * payment sheet confirms it with.
 */
public class PaymentIntent {
    private final String intentId;
    private final String clientSecret;

    public PaymentIntent(ApiResponse response) {
        JSONObject json = response.getObject();
        intentId = JsonHelper.getString(json, "id");
        clientSecret = JsonHelper.getString(json, "client_secret");
    }

    public String getIntentId() {
        return intentId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}

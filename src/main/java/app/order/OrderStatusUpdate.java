/*
 * Carries one status change for an order. The reference comes from the caller, while status and
 * updatedAt are parsed from JSON, accepting either "updatedAt" or "updated_at".
 * Order.applyStatusUpdate consumes it, checking the reference and the timestamp, and toJson writes
 * only status and updatedAt, leaving the reference out.
 */
package app.order;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

import app.json.JsonSerializable;

import app.time.DateTime;

public final class OrderStatusUpdate implements JsonSerializable {
    @NonNull
    private final String orderRef;
    private final OrderStatus status;
    @NonNull
    private final DateTime updatedAt;


    public OrderStatusUpdate(@NonNull String orderRef, @NonNull JSONObject in) {
        this.orderRef = orderRef;
        // An absent or unrecognised status parses to OrderStatus.NULL instead of failing.
        status = OrderStatus.fromValue(JsonHelper.getString(in, "status"));
        updatedAt = JsonHelper.getFirstDate(in, "updatedAt", "updated_at");
    }

    /**
     * Returns status update as JSONObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("status", status.toApiValue());
            out.put("updatedAt", updatedAt.toApiString());
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return out;
    }

    @NonNull
    public String getOrderRef() {
        return orderRef;
    }

    public OrderStatus getStatus() {
        return status;
    }

    @NonNull
    public DateTime getUpdatedAt() {
        return updatedAt;
    }
}

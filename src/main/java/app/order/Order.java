/*
 * Represents one order parsed from API JSON that may use camelCase or snake_case keys, holding its
 * store, status, timestamps, price totals, discount totals, store details and linked entity.
 * Status, disputed and updatedAt stay mutable so that newer copies or status pushes can be merged
 * in; both merge paths accept only a strictly later updatedAt, so stale or equal-time data is
 * ignored. toJson writes the scalar fields, totals and discount totals, but not the store details
 * or the entity.
 */
package app.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.entity.OrderEntity;
import app.cart.ItemCache;
import app.cart.Store;
import app.model.Money;
import app.store.StoreDetails;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import app.json.JsonSerializable;

import app.time.DateTime;

public final class Order implements JsonSerializable {
    private final String orderRef;
    private OrderStatus status;
    private final DateTime createdAt;
    private final DateTime deletedAt;
    private final PriceTotals totals;
    private final TotalsDiscount totalsDiscount;
    private final StoreDetails store;
    private final OrderEntity entity;
    private boolean disputed;
    private String disputeReason;
    private DateTime updatedAt;
    private Store api;

    public Order(@NonNull Store api, @NonNull JSONObject in) {
        this.api = api;
        orderRef = JsonHelper.getFirstString(in, "orderRef", "order_ref");
        status = OrderStatus.fromValue(JsonHelper.getString(in, "status"));
        createdAt = JsonHelper.getFirstDate(in, "createdAt", "created_at");
        updatedAt = JsonHelper.getFirstDate(in, "updatedAt", "updated_at");
        deletedAt = JsonHelper.getFirstDate(in, "deletedAt", "deleted_at");
        totals = new PriceTotals(api, JsonHelper.getObject(in, "totals"));
        totalsDiscount = new TotalsDiscount(api, JsonHelper.getObject(in, "totals_discount"));
        store = new StoreDetails(api, JsonHelper.getObject(in, "store"));
        disputed = JsonHelper.getBoolean(in, "disputed");
        disputeReason = JsonHelper.getFirstStringOrNull(in, "disputeReason", "dispute_reason");
        entity = new OrderEntity(api, JsonHelper.getObject(in, "entity"));
        // attachOrder is the last step, so the entity receives an order whose other fields are
        // already assigned.
        entity.attachOrder(this);
    }

    /**
     * Looks up the order's store by its "store"."id" through ItemCache and blocks the calling
     * thread until the load callback completes the future. An interruption or execution failure is
     * printed and yields null. If the callback is never invoked, this call does not return.
     */
    public static @Nullable Store loadStore(final @NonNull JSONObject in) {
        final int id = getStoreId(in);
        CompletableFuture<Store> future = new CompletableFuture<>();
        ItemCache.getInstance().load(id, future::complete);
        Store store = null;
        try {
            store = future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return store;
    }

    /**
     * Returns order as JSONObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("orderRef", orderRef);
            out.put("status", status.toApiValue());
            out.put("createdAt", createdAt.toApiString());
            out.put("updatedAt", updatedAt.toApiString());
            out.put("deletedAt", deletedAt.toApiString());
            out.put("totals", totals.toJson());
            out.put("totals_discount", totalsDiscount.toJson());
            out.put("disputed", disputed);
            out.put("disputeReason", disputeReason);

        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return out;
    }

    /**
     * Update current order instance from another copy
     *
     * @param other another copy of the same order
     */
    public boolean updateFrom(Order other) {
        // Copies disputed, status and updatedAt only when the other copy is strictly newer;
        // disputeReason and the totals keep their current values. If both copies share the same
        // updatedAt, nothing changes and false is returned.
        if (other.getUpdatedAt().isAfter(getUpdatedAt())) {
            disputed = other.disputed;
            status = other.status;
            updatedAt = other.updatedAt;
            return true;
        }
        return false;
    }

    public boolean applyStatusUpdate(@NonNull OrderStatusUpdate update) {
        // All three checks must pass: the same orderRef, a strictly newer timestamp and a
        // different status. An update that repeats the current status is rejected even when it is
        // newer, so updatedAt is not advanced.
        if (orderRef.equals(update.getOrderRef()) && update.getUpdatedAt().isAfter(getUpdatedAt()) && status != update.getStatus()) {
            status = update.getStatus();
            updatedAt = update.getUpdatedAt();
            return true;
        }
        return false;
    }

    public static int getStoreId(JSONObject order) {
        JSONObject store = JsonHelper.getObject(order, "store");
        return JsonHelper.getInt(store, "id");
    }

    public boolean isEditable() {
        // An order stays editable while unparsed (NULL), created, being edited or awaiting
        // payment; every later status returns false.
        switch (status) {
            case NULL:
            case CREATED:
            case EDITING:
            case PAYMENT_PENDING:
                return true;
            default:
                return false;
        }
    }

    public Store getStore() {
        return api;
    }

    public OrderEntity getEntity() {
        return entity;
    }

    public int getDecimals() {
        return api.getDecimals();
    }

    public String getOrderRef() {
        return orderRef;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public Money getTotalPrice() {
        // Converts the PriceTotals sum of net and tax cost plus net and tax admin fee into Money
        // in the store's currency.
        return api.toMoney(totals.getNetTotal());
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    public boolean hasOrderRef() {
        return orderRef.length() > 0;
    }

    public Boolean isDisputed() {
        return disputed;
    }

}

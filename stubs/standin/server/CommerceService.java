/*
 * Stand-in for the app's server (part of the server stand-in, see StandinServer): awards (api host, awards/* and
 * profiles/get_profiles_in_local), food ordering (food host: stores, basket, discounts, orders, disputes) and payments
 * (payments host: customer, payment intents; nothing is ever paid), working on StandinData. Amounts are in minor units.
 * A basket is kept until its order is paid (an order's status past PAYMENT_PENDING), so a Pay after an unpaid answer
 * submits the same order again.
 */
package standin.server;

import static standin.server.StandinData.find;
import static standin.server.StandinData.obj;
import static standin.server.StandinData.put;
import static standin.server.StandinData.rows;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import standin.server.StandinServer.ApiError;
import standin.server.StandinServer.Call;

final class CommerceService {

    private final StandinData d;
    private final Random random = new Random();

    CommerceService(StandinData data) {
        this.d = data;
    }

    // ---- awards ----

    Object awards(Call c) {
        JSONObject me = c.me();
        int localId = ApiService.currentAccount(c, me).optInt("localid");
        JSONObject receiver = c.str("receiver").isEmpty() ? me : d.findProfileByUuid(c.str("receiver"));
        if (receiver == null) throw new ApiError(404, "No such person");
        switch (c.path) {
            case "profiles/get_profiles_in_local": {
                JSONArray out = new JSONArray();
                for (JSONObject p : team(localId)) if (p != me) out.put(person(p));
                return out;
            }
            case "awards/get_award_types":
                return d.table("award_types");
            case "awards/create_award":
                return createAward(c, me, receiver, localId);
            case "awards/flag": {
                JSONObject award = award(c);
                if (award.optInt("receiver") != me.optInt("id")) throw new ApiError(403, "Only the receiver can report an award");
                put(award, "flagged", true);
                put(award, "flag_reason", c.str("reason"));
                put(award, "updated_at", StandinData.now());
                return awardJson(award, me);
            }
            case "awards/unflag": {
                JSONObject award = award(c);
                if (award.optInt("receiver") != me.optInt("id")) throw new ApiError(403, "Only the receiver can revoke a report");
                put(award, "flagged", false);
                award.remove("flag_reason");
                put(award, "updated_at", StandinData.now());
                return awardJson(award, me);
            }
            case "awards/get_award":
                return awardJson(award(c), me);
            case "awards/get_awards": {
                JSONArray out = new JSONArray();
                for (JSONObject type : rows(d.table("award_types"))) {
                    JSONObject counter = StandinData.copy(type);
                    put(counter, "counter", received(receiver, type.optString("uuid")).size());
                    out.put(counter);
                }
                return out;
            }
            case "awards/get_award_count":
                return obj("count", received(receiver, null).size(), "awards_received", received(receiver, null).size());
            case "awards/get_awards_for_type":
                return awardList(received(receiver, c.str("type")), me, 0);
            case "awards/get_recent_awards":
                return awardList(received(receiver, null), me, c.num("limit"));
            case "awards/history": {
                List<JSONObject> given = new ArrayList<>();
                for (JSONObject a : rows(d.table("awards"))) if (a.optInt("giver") == me.optInt("id") && !a.optBoolean("deleted")) given.add(a);
                return awardList(given, me, 0);
            }
            case "awards/team": {
                JSONArray out = new JSONArray();
                for (JSONObject p : team(localId)) {
                    JSONObject row = person(p);
                    put(row, "count", received(p, null).size());
                    out.put(row);
                }
                return out;
            }
            default:
                throw new ApiError(404, "No endpoint " + c.path);
        }
    }

    private Object createAward(Call c, JSONObject me, JSONObject receiver, int localId) {
        if (receiver == me) throw new ApiError(400, "You cannot give yourself an award");
        if (!team(localId).contains(receiver)) throw new ApiError(403, "You can only give awards to your team");
        if (find(d.table("award_types"), "uuid", c.str("type")) == null) throw new ApiError(404, "No such award type");
        String reason = c.str("reason").trim();
        if (reason.length() > 250) throw new ApiError(400, "The reason can be at most 250 characters");
        JSONObject award = obj("uuid", StandinData.uuid(), "type", c.str("type"), "giver", me.optInt("id"), "receiver", receiver.optInt("id"),
                "localid", localId, "reason", reason, "created_at", StandinData.now(), "flagged", false, "deleted", false);
        d.table("awards").put(award);
        return awardJson(award, me);
    }

    private List<JSONObject> team(int localId) {
        List<JSONObject> team = new ArrayList<>();
        for (JSONObject p : rows(d.table("profiles"))) {
            JSONObject account = find(p.optJSONArray("accounts"), "localid", localId);
            if (account != null && account.optInt("blocked") == 0) team.add(p);
        }
        team.sort((a, b) -> Pages.fullName(a).compareToIgnoreCase(Pages.fullName(b)));
        return team;
    }

    private List<JSONObject> received(JSONObject receiver, String typeUuid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : rows(d.table("awards"))) {
            if (a.optInt("receiver") == receiver.optInt("id") && !a.optBoolean("deleted") && (typeUuid == null || typeUuid.equals(a.optString("type")))) list.add(a);
        }
        return list;
    }

    private JSONObject award(Call c) {
        JSONObject award = d.findAward(c.str("award"));
        if (award == null || award.optBoolean("deleted")) throw new ApiError(404, "No such award");
        return award;
    }

    private JSONArray awardList(List<JSONObject> awards, JSONObject me, int limit) {
        awards.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
        JSONArray out = new JSONArray();
        for (JSONObject a : limit > 0 && awards.size() > limit ? awards.subList(0, limit) : awards) out.put(awardJson(a, me));
        return out;
    }

    private static JSONObject person(JSONObject p) {
        return obj("uuid", p.optString("uuid"), "firstname", p.optString("firstname"), "lastname", p.optString("lastname"), "full_name", Pages.fullName(p));
    }

    private JSONObject participant(int profileId, int localId) {
        JSONObject p = d.findProfile(profileId);
        JSONObject account = find(p.optJSONArray("accounts"), "localid", localId);
        JSONObject role = find(d.table("roles"), "id", account != null ? account.optInt("roleid") : 0);
        JSONObject store = d.findStore(localId);
        return obj("profile", person(p), "local", obj("localid", localId, "store_name", store != null ? store.optString("store_name") : ""),
                "role", obj("roleid", role != null ? role.optInt("id") : 0, "rolename", role != null ? role.optString("name") : ""));
    }

    private JSONObject awardJson(JSONObject a, JSONObject me) {
        return obj("uuid", a.optString("uuid"), "type", find(d.table("award_types"), "uuid", a.optString("type")),
                "giver", participant(a.optInt("giver"), a.optInt("localid")), "receiver", participant(a.optInt("receiver"), a.optInt("localid")),
                "reason", obj("uuid", a.optString("uuid"), "reason", a.optString("reason")),
                "created_at", a.optString("created_at"), "updated_at", a.optString("updated_at", a.optString("created_at")), "deleted_at", "",
                "deleted", a.optBoolean("deleted"), "flagged", a.optBoolean("flagged"),
                "flaggable", a.optInt("receiver") == me.optInt("id") && !a.optBoolean("flagged"));
    }

    // ---- food ordering ----

    Object food(Call c) {
        JSONObject me = c.me();
        switch (c.path) {
            case "stores/get":
                return storeJson(store(c));
            case "basket/get":
                return basketJson(basket(c, me), null);
            case "basket/update":
                return updateBasket(c, me);
            case "discounts/apply": {
                JSONObject discount = discount(c.str("code"));
                if (discount == null) throw new ApiError(400, "This code is not valid");
                put(basket(c, me), "discount_code", discount.optString("code"));
                return discount;
            }
            case "orders/submit":
                return submitOrder(c, me);
            case "orders/list": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject o : rows(orders())) if (o.optInt("profileid") == me.optInt("id")) mine.add(o);
                mine.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
                JSONArray out = new JSONArray();
                for (JSONObject o : mine) out.put(orderJson(o));
                return out;
            }
            case "orders/get":
                return orderJson(order(c, me));
            case "orders/dispute": {
                JSONObject order = order(c, me);
                List<String> open = java.util.Arrays.asList("NULL", "CREATED", "EDITING", "PAYMENT_PENDING", "ABANDONED", "USER_DISPUTED");
                if (order.optBoolean("disputed") || open.contains(order.optString("status"))) throw new ApiError(400, "This order cannot be disputed");
                put(order, "disputed", true);
                put(order, "dispute_reason", c.str("reason").trim());
                put(order, "status", "USER_DISPUTED");
                put(order, "updated_at", StandinData.now());
                return orderJson(order);
            }
            default:
                throw new ApiError(404, "No endpoint " + c.path);
        }
    }

    private JSONArray orders() {
        if (d.food().optJSONArray("orders") == null) put(d.food(), "orders", new JSONArray());
        return d.food().optJSONArray("orders");
    }

    private JSONObject store(Call c) {
        int id = c.num("storeid") > 0 ? c.num("storeid") : c.num("localid");
        JSONObject store = find(d.food().optJSONArray("stores"), "id", id);
        if (store == null) throw new ApiError(404, "No food store " + id);
        return store;
    }

    private JSONObject storeJson(JSONObject store) {
        JSONObject out = StandinData.copy(store);
        put(out, "currencyCode", store.optString("currency"));
        put(out, "fractionDigits", store.optInt("decimals"));
        put(out, "config", obj("delivery_charge", charge(store, store.optJSONObject("delivery_charge")), "admin_fee", charge(store, store.optJSONObject("admin_fee"))));
        for (JSONObject product : rows(out.optJSONArray("products"))) put(product, "in_stock", product.optInt("stock") > 0);
        return out;
    }

    private static JSONObject charge(JSONObject store, JSONObject fee) {
        if (fee == null) return null;
        long gross = fee.optLong("gross");
        long net = Math.round(gross * 100.0 / (100 + store.optInt("tax_percent")));
        return obj("name", fee.optString("name"), "target", fee.optString("target"), "gross", gross, "net", net, "tax", gross - net);
    }

    private JSONObject basket(Call c, JSONObject me) {
        JSONObject store = store(c);
        JSONArray baskets = d.food().optJSONArray("baskets");
        if (baskets == null) put(d.food(), "baskets", baskets = new JSONArray());
        for (JSONObject b : rows(baskets)) {
            if (b.optInt("profileid") == me.optInt("id") && b.optInt("storeid") == store.optInt("id")) {
                // Once its order is paid, the basket starts again empty.
                JSONObject order = d.findOrder(b.optString("order_ref"));
                if (order != null && !order.optString("status").equals("PAYMENT_PENDING")) {
                    put(b, "lines", new JSONArray());
                    put(b, "discount_code", "");
                    b.remove("order_ref");
                }
                return b;
            }
        }
        JSONObject basket = obj("id", "B-" + (baskets.length() + 1) + "-" + me.optInt("id"), "profileid", me.optInt("id"), "storeid", store.optInt("id"),
                "lines", new JSONArray(), "discount_code", "");
        baskets.put(basket);
        return basket;
    }

    private Object updateBasket(Call c, JSONObject me) {
        JSONObject basket = basket(c, me);
        JSONObject store = store(c);
        JSONArray changes = c.body != null && c.body.optJSONArray("items") != null ? c.body.optJSONArray("items")
                : new JSONArray().put(obj("product_id", c.num("product_id"), "option_id", c.num("option_id"), "quantity", c.num("quantity")));
        for (JSONObject change : rows(changes)) {
            JSONObject product = find(store.optJSONArray("products"), "id", change.optInt("product_id"));
            if (product == null) throw new ApiError(404, "No such product");
            int optionId = change.optInt("option_id");
            if (optionId != 0 && find(product.optJSONArray("options"), "id", optionId) == null) throw new ApiError(400, "No such option");
            int quantity = change.optInt("quantity");
            if (quantity > product.optInt("stock")) throw new ApiError(400, product.optString("name") + " is out of stock");
            JSONObject line = null;
            for (JSONObject l : rows(basket.optJSONArray("lines"))) {
                if (l.optInt("product_id") == product.optInt("id") && l.optInt("option_id") == optionId) line = l;
            }
            if (line == null && quantity > 0) basket.optJSONArray("lines").put(line = obj("product_id", product.optInt("id"), "option_id", optionId));
            if (line != null && quantity <= 0) StandinData.remove(basket.optJSONArray("lines"), line);
            else if (line != null) put(line, "quantity", quantity);
        }
        return basketJson(basket, null);
    }

    private JSONObject discount(String code) {
        String wanted = code.replace(" ", "").toUpperCase(Locale.ROOT);
        return wanted.isEmpty() ? null : find(d.food().optJSONArray("discounts"), "code", wanted);
    }

    /** Prices the lines of a basket or an order: lines with names and amounts, subtotal, fees, discount and total. */
    private JSONObject price(JSONObject store, JSONArray lines, String deliveryType, String code) {
        JSONArray priced = new JSONArray();
        long subtotal = 0;
        for (JSONObject l : rows(lines)) {
            JSONObject product = find(store.optJSONArray("products"), "id", l.optInt("product_id"));
            JSONObject option = find(product.optJSONArray("options"), "id", l.optInt("option_id"));
            long unit = product.optLong("price") + (option != null ? option.optLong("price") : 0);
            subtotal += unit * l.optInt("quantity");
            priced.put(obj("product_id", product.optInt("id"), "option_id", l.optInt("option_id"), "name", product.optString("name"),
                    "option", option != null ? option.optString("name") : "", "quantity", l.optInt("quantity"), "unit_price", unit, "line_total", unit * l.optInt("quantity")));
        }
        long delivery = "delivery".equals(deliveryType) && store.optJSONObject("delivery_charge") != null ? store.optJSONObject("delivery_charge").optLong("gross") : 0;
        long admin = store.optJSONObject("admin_fee") != null ? store.optJSONObject("admin_fee").optLong("gross") : 0;
        long discountValue = 0;
        JSONObject discount = discount(code == null ? "" : code);
        if (discount != null) {
            for (JSONObject rule : rows(discount.optJSONArray("items"))) {
                long base = rule.optString("target").equals("delivery") ? delivery : subtotal;
                switch (rule.optString("type")) {
                    case "percent": discountValue += base * rule.optLong("value") / 100; break;
                    case "free": discountValue += base; break;
                    case "absolute": discountValue += Math.min(base, rule.optLong("value")); break;
                    default: break;
                }
            }
        }
        long total = subtotal + delivery + admin - discountValue;
        return obj("items", priced, "delivery_type", deliveryType == null ? "" : deliveryType, "subtotal", subtotal, "delivery_cost", delivery,
                "admin_fee", admin, "discount_code", discount != null ? discount.optString("code") : "", "discount_value", discountValue,
                "total_value", total, "discount", discount);
    }

    private JSONObject basketJson(JSONObject basket, String deliveryType) {
        JSONObject store = find(d.food().optJSONArray("stores"), "id", basket.optInt("storeid"));
        JSONObject out = price(store, basket.optJSONArray("lines"), deliveryType, basket.optString("discount_code"));
        put(out, "id", basket.optString("id"));
        put(out, "storeid", basket.optInt("storeid"));
        return out;
    }

    private Object submitOrder(Call c, JSONObject me) {
        JSONObject basket = basket(c, me);
        JSONObject store = store(c);
        JSONObject body = c.body != null ? c.body : new JSONObject();
        if (!body.optString("basketId", basket.optString("id")).equals(basket.optString("id"))) throw new ApiError(400, "This basket has changed");
        if (basket.optJSONArray("lines").length() == 0) throw new ApiError(400, "The basket is empty");
        JSONObject delivery = body.optJSONObject("delivery");
        String type = delivery != null ? delivery.optString("type") : c.str("delivery_type");
        type = type.startsWith("deliver") ? "delivery" : "collection";
        if (!store.optJSONArray("fulfilment").toString().contains("\"" + type + "\"")) throw new ApiError(400, "This store does not offer " + type);
        JSONObject address = body.optJSONObject("deliveryAddress");
        if (type.equals("delivery") && address == null) throw new ApiError(400, "A delivery address is needed");
        // The basket's unpaid order, submitted again, gives back the stock it took before the basket's is taken.
        JSONObject order = d.findOrder(basket.optString("order_ref"));
        JSONArray taken = order != null ? order.optJSONArray("lines") : new JSONArray();
        takeStock(store, taken, -1);
        for (JSONObject l : rows(basket.optJSONArray("lines"))) {
            JSONObject product = find(store.optJSONArray("products"), "id", l.optInt("product_id"));
            if (product.optInt("stock") < l.optInt("quantity")) {
                takeStock(store, taken, 1);
                throw new ApiError(400, product.optString("name") + " is out of stock");
            }
        }
        takeStock(store, basket.optJSONArray("lines"), 1);
        String code = basket.optString("discount_code");
        JSONObject bodyDiscount = body.optJSONObject("discount");
        if (bodyDiscount != null && discount(bodyDiscount.optString("code")) != null) code = bodyDiscount.optString("code");
        if (order == null) {
            order = obj("orderRef", "HC-" + (1001 + orders().length()), "profileid", me.optInt("id"), "storeid", store.optInt("id"),
                    "status", "PAYMENT_PENDING", "created_at", StandinData.now(), "disputed", false);
            orders().put(order);
            put(basket, "order_ref", order.optString("orderRef"));
        }
        put(order, "updated_at", StandinData.now());
        put(order, "delivery_type", type);
        put(order, "delivery_address", address);
        put(order, "discount_code", code);
        JSONArray lines = new JSONArray();
        for (JSONObject l : rows(basket.optJSONArray("lines"))) lines.put(StandinData.copy(l));
        put(order, "lines", lines);
        return orderJson(order);
    }

    /** Takes the lines' quantities from the products' stock (sign 1), or gives them back (sign -1). */
    private static void takeStock(JSONObject store, JSONArray lines, int sign) {
        for (JSONObject l : rows(lines)) {
            JSONObject product = find(store.optJSONArray("products"), "id", l.optInt("product_id"));
            put(product, "stock", product.optInt("stock") - sign * l.optInt("quantity"));
        }
    }

    private JSONObject order(Call c, JSONObject me) {
        JSONObject order = d.findOrder(c.str("orderRef").isEmpty() ? c.str("order_ref") : c.str("orderRef"));
        if (order == null) throw new ApiError(404, "No such order");
        if (order.optInt("profileid") != me.optInt("id")) throw new ApiError(403, "Not your order");
        return order;
    }

    private JSONObject orderJson(JSONObject o) {
        JSONObject store = find(d.food().optJSONArray("stores"), "id", o.optInt("storeid"));
        JSONObject entity = price(store, o.optJSONArray("lines"), o.optString("delivery_type"), o.optString("discount_code"));
        put(entity, "delivery_address", o.opt("delivery_address"));
        int tax = store.optInt("tax_percent");
        long gross = entity.optLong("subtotal") + entity.optLong("delivery_cost") - entity.optLong("discount_value");
        long admin = entity.optLong("admin_fee");
        long net = Math.round(gross * 100.0 / (100 + tax));
        long netAdmin = Math.round(admin * 100.0 / (100 + tax));
        JSONObject totals = obj("net_cost", net, "tax_cost", gross - net, "gross_cost", gross, "net_admin_fee", netAdmin, "tax_admin_fee", admin - netAdmin,
                "gross_admin_fee", admin, "total_payment_price", entity.optLong("total_value"), "iso_currency_code", store.optString("currency"));
        JSONObject discount = entity.optJSONObject("discount");
        return obj("orderRef", o.optString("orderRef"), "status", o.optString("status"), "created_at", o.optString("created_at"),
                "updated_at", o.optString("updated_at"), "deleted_at", "", "totals", totals,
                "totals_discount", obj("code", entity.optString("discount_code"), "description", discount != null ? discount.optString("description") : "",
                        "value", entity.optLong("discount_value")),
                "store", obj("id", store.optInt("id"), "name", store.optString("name")), "disputed", o.optBoolean("disputed"),
                "dispute_reason", o.optString("dispute_reason"), "entity", entity);
    }

    // ---- payments ----

    Object payments(Call c) {
        JSONObject me = c.me();
        JSONObject body = c.body != null ? c.body : new JSONObject();
        JSONArray customers = d.table("payment_customers");
        JSONObject customer = find(customers, "profileid", me.optInt("id"));
        if (customer == null) {
            customer = obj("profileid", me.optInt("id"), "default_source", "", "shipping", obj("name", Pages.fullName(me), "phone", me.optString("phone")),
                    "metadata", new JSONObject());
            customers.put(customer);
        }
        // The app's developer mode sends its payments to the test account: <payments>/test/<path>.
        switch (c.path.startsWith("test/") ? c.path.substring(5) : c.path) {
            case "payment/customer":
                return obj("default_source", customer.optString("default_source"), "shipping", customer.opt("shipping"), "metadata", customer.opt("metadata"));
            case "payment/customerUpdate": {
                JSONObject update = body.optJSONObject("customer");
                if (update == null) throw new ApiError(400, "No customer given");
                put(customer, "default_source", update.optString("source", customer.optString("default_source")));
                if (update.optJSONObject("shipping") != null) put(customer, "shipping", update.optJSONObject("shipping"));
                if (update.optJSONObject("metadata") != null) put(customer, "metadata", update.optJSONObject("metadata"));
                return obj("default_source", customer.optString("default_source"), "shipping", customer.opt("shipping"), "metadata", customer.opt("metadata"));
            }
            case "payment/paymentIntent": {
                String ref = body.optString("orderRef", c.str("orderRef"));
                JSONObject order = d.findOrder(ref);
                if (order == null) throw new ApiError(404, "No such order");
                if (order.optInt("profileid") != me.optInt("id")) throw new ApiError(403, "Not your order");
                if (!order.optString("status").equals("PAYMENT_PENDING")) throw new ApiError(400, "This order is not waiting for payment");
                String id = "pi_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                JSONObject json = orderJson(order);
                JSONObject intent = obj("id", id, "intent_id", id, "client_secret", id + "_secret_" + Integer.toHexString(random.nextInt() & 0xffffff),
                        "orderRef", ref, "module", c.str("module"), "payment_method", body.optString("payment_method", c.str("payment_method")),
                        "amount", json.optJSONObject("totals").optLong("total_payment_price"), "currency", json.optJSONObject("totals").optString("iso_currency_code"),
                        "status", "requires_payment_method", "created_at", StandinData.now());
                d.table("payment_intents").put(intent);
                return intent;
            }
            default:
                throw new ApiError(404, "No endpoint " + c.path);
        }
    }
}

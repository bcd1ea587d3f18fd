package app.cart;

import androidx.appcompat.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.delivery.CityDirectory;
import app.delivery.DeliveryChoice;
import app.entity.OrderEntity;
import app.foodordering.FoodOrderCheckoutFragment;
import app.model.Money;
import app.order.Order;
import app.order.OrderStatus;
import app.store.StoreDetails;

import b9.Item;

import catalog.MenuItem;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.NavigationManager;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import api.ApiResponse;
import common.Callback;

import fragments.ProductOrderFragment;

import v8.Payment;

import x8.Bill;
import x8.Cart;
import x8.CartProduct;
import x8.CartStore;

import y8.ColorItem;

/**
 * One food store (a local of the centre): its details, menu, delivery cities and the person's
 * basket, loaded once from the food ordering API, and the orders placed in it. It hosts the
 * ordering rows, so their actions land here.
 */
public class Store implements CartHost {
    private final int id;
    private final CartStore cartStore = new CartStore(this);
    private final Cart cart = new Cart(this);
    private final List<Order> orders = new ArrayList<>();
    private final List<Item> menu = new ArrayList<>();
    private final List<Callback<Boolean>> confirmObservers = new ArrayList<>();
    private String currencyCode = "GBP";
    private String sandboxRef;
    private String liveRef;
    private StoreDetails config;
    private CityDirectory cities = new CityDirectory();
    private OrderEntity orderEntity;
    private boolean loaded;

    public Store(int id) {
        this.id = id;
        config = new StoreDetails(this, null);
        orderEntity = new OrderEntity(this, null);
        EventBus.getDefault().register(this);
    }

    /**
     * A change of the basket's delivery choice refreshes the basket's summaries.
     */
    @Subscribe
    public void onEvent(DeliveryChoice choice) {
        if (choice == orderEntity.getDelivery()) {
            EventBus.getDefault().post(new Payment(id));
        }
    }

    /**
     * Loads the store once and then answers. On the main thread the load runs on a new thread and
     * the answer is posted back to the main thread; on any other thread both run in place.
     */
    public void fetch(Callback<Store> callback) {
        if (loaded) {
            callback.onResult(this);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                load();
                main.post(() -> callback.onResult(this));
            }).start();
        } else {
            load();
            callback.onResult(this);
        }
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        ApiResponse<JSONObject> response = CartApi.CartRequests.getStore(id).execute();
        JSONObject json = response.getData();
        if (!response.isSuccess() || json == null) {
            return;
        }
        String code = JsonHelper.getString(json, "currencyCode");
        if (code != null && !code.isEmpty()) {
            currencyCode = code;
        }
        sandboxRef = JsonHelper.getString(json, "sandboxRef");
        liveRef = JsonHelper.getString(json, "liveRef");
        config = new StoreDetails(this, json);
        cities = new CityDirectory(JsonHelper.getArray(json, "cities"));
        menu.clear();
        menu.add(new Item(config.getName(), JsonHelper.getArray(json, "products")));
        ApiResponse<JSONObject> basket = CartApi.CartRequests.getBasket(id).execute();
        if (basket.isSuccess() && basket.getData() != null) {
            orderEntity = new OrderEntity(this, basket.getData());
        }
        loaded = true;
    }

    public int getId() {
        return id;
    }

    public StoreDetails getConfig() {
        return config;
    }

    public List<Item> getMenu() {
        return menu;
    }

    public CityDirectory getCities() {
        return cities;
    }

    public Cart getCart() {
        return cart;
    }

    public OrderEntity getOrderEntity() {
        return orderEntity;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getDecimals() {
        return Currency.getInstance(currencyCode).getDefaultFractionDigits();
    }

    public Money toMoney(long minorAmount) {
        return Money.of(Locale.getDefault(), Currency.getInstance(currencyCode), minorAmount);
    }

    public String getSandboxRef() {
        return sandboxRef;
    }

    public String getLiveRef() {
        return liveRef;
    }

    /**
     * The order of this store with the ref, as last seen; null when none is known.
     */
    public synchronized Order findOrder(String orderRef) {
        for (Order order : orders) {
            if (order.getOrderRef().equals(orderRef)) {
                return order;
            }
        }
        return null;
    }

    public synchronized void addOrder(Order order) {
        if (order.hasOrderRef() && findOrder(order.getOrderRef()) == null) {
            orders.add(order);
        }
    }

    /**
     * Answers whether the store offers the fulfilment; when it does not, says so.
     */
    public void validateFulfilment(MenuItem.FulfilmentType type, Callback<Boolean> callback) {
        boolean offered = config.offers(type);
        if (!offered) {
            showError(MallcommApplication.getStringRes(R.string.ordering_fulfilment_unavailable));
        }
        callback.onResult(offered);
    }

    public void showError(String message) {
        showDialog(message);
    }

    public void showWarning(String message) {
        showDialog(message);
    }

    public void showProgressMessage(String message) {
        Toast.makeText(MallcommApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    private void showDialog(String message) {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null && !activity.isFinishing()) {
            AlertDialog dialog = AlertDialogs.showTextButtonDialog(activity, config.getName(), message, true,
                    activity.getString(android.R.string.ok), null);
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public CartStore getCartStore() {
        return cartStore;
    }

    /**
     * The store's id, which the ordering events carry.
     */
    @Override
    public int getCustomerId() {
        return id;
    }

    /**
     * Loads the store again and tells the rows that show its basket.
     */
    @Override
    public void refresh() {
        loaded = false;
        fetch(store -> EventBus.getDefault().post(new CartProduct(id, cartStore.getSku())));
    }

    /**
     * Makes the basket an order to be checked out and opens the checkout. Nothing happens with an
     * empty basket.
     */
    @Override
    public void placeOrder() {
        if (orderEntity.getItemCount() == 0) {
            return;
        }
        JSONObject draft = new JSONObject();
        try {
            draft.put("status", OrderStatus.CREATED.toApiValue());
            draft.put("store", new JSONObject().put("id", id).put("name", config.getName()));
            draft.put("entity", orderEntity.toJson());
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        orderEntity.attachOrder(new Order(this, draft));
        NavigationManager.getInstance().getCurrentTabNavigation()
                .showFragment(FoodOrderCheckoutFragment.newInstance(config.getName(), id));
    }

    /**
     * After a confirmed order the basket starts again empty.
     */
    @Override
    public void confirm() {
        Order order = orderEntity.getOrder();
        if (order != null) {
            addOrder(order);
        }
        orderEntity = new OrderEntity(this, null);
        EventBus.getDefault().post(new CartProduct(id, cartStore.getSku()));
    }

    /**
     * Tells the callback now whether the basket's order is paid, and again each time that is
     * reported.
     */
    @Override
    public void observeConfirm(Callback<Boolean> callback) {
        confirmObservers.add(callback);
        callback.onResult(isPaid(orderEntity.getOrder()));
    }

    public void reportPayment(Order order) {
        for (Callback<Boolean> observer : new ArrayList<>(confirmObservers)) {
            observer.onResult(isPaid(order));
        }
    }

    private static boolean isPaid(Order order) {
        return order != null && !order.isEditable();
    }

    /**
     * Shows the status of the basket's order or, once the basket started again, of the order last
     * confirmed.
     */
    @Override
    public void showConfirmation() {
        Order order = orderEntity.getOrder() != null || orders.isEmpty() ? orderEntity.getOrder() : orders.get(orders.size() - 1);
        if (order != null) {
            showDialog(order.getStatus().buildStatusLabel().toString());
        }
    }

    /**
     * Opens the menu page of the product alone.
     */
    @Override
    public void openColorDetail(ColorItem item) {
        NavigationManager.getInstance().getCurrentTabNavigation()
                .showFragment(ProductOrderFragment.newInstance(item.getName(), id, item.getId()));
    }

    @Override
    public void pay(Cart cart) {
        placeOrder();
        EventBus.getDefault().post(new Payment(id));
    }

    @Override
    public void payNow(Bill bill) {
        pay(bill.getCart());
    }

    /**
     * Drops the order made from the basket; the basket itself stays.
     */
    @Override
    public void cancelPayment(Cart cart) {
        orderEntity.attachOrder(null);
        EventBus.getDefault().post(new Payment(id));
    }
}

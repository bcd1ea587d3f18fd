package x8;

import app.cart.CartApi;
import app.cart.Store;
import app.entity.OrderEntity;
import app.model.Money;

import b9.Option;
import b9.OptionSource;
import b9.Product;

import com.fenvaza.mallcomm.api.services.ordering.types.product.ProductPriceNotFoundException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import v8.Payment;

/**
 * A store's menu choices over its basket: quantities per product, the option chosen in each
 * option group, and prices. A product goes into the basket at its price plus the price of the
 * option chosen for it at that moment; each change is sent to the store's basket on the server.
 */
public class Cart {

    /**
     * A value to show: a text, and the amount it stands for when it is a price.
     */
    public static class Value {
        private final Money money;
        private final CharSequence text;
        private final String name;

        private Value(Money money, CharSequence text, String name) {
            this.money = money;
            this.text = text;
            this.name = name;
        }

        public static Value of(Money money) {
            return new Value(money, money.format(), null);
        }

        public static Value of(CharSequence text) {
            return new Value(null, text, null);
        }

        static Value missing(String name) {
            return new Value(null, "", name);
        }

        public Money get() throws ProductPriceNotFoundException {
            if (money == null) {
                throw new ProductPriceNotFoundException(name);
            }
            return money;
        }

        public String getDetail() throws ProductPriceNotFoundException {
            return get().format();
        }

        public CharSequence getTotal() {
            return text;
        }

        public String getText() {
            return text != null ? text.toString() : "";
        }
    }

    private static final ExecutorService UPDATES = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "basket-update");
        thread.setDaemon(true);
        return thread;
    });

    private final Store store;
    private final Map<String, Option> selected = new HashMap<>();

    public Cart(Store store) {
        this.store = store;
    }

    public OrderEntity getBasket() {
        return store.getOrderEntity();
    }

    public int quantityOf(Product product) {
        return getBasket().quantityOf(product.getId());
    }

    /**
     * Adds one of the product, with its chosen option, and returns the product's quantity.
     */
    public int increment(Product product) {
        return change(product, 1);
    }

    /**
     * Removes one of the product with its chosen option and returns the product's quantity, or -1
     * when there was none to remove.
     */
    public int decrement(Product product) {
        return change(product, -1);
    }

    private int change(Product product, int change) {
        Option option = product.getSources().isEmpty() ? null : getSelected(product.getSources().get(0));
        int optionId = option != null ? option.getId() : 0;
        OrderEntity basket = getBasket();
        int before = basket.quantityOf(product.getId());
        int lineQuantity = basket.add(product.getId(), optionId, product.getName(), unitPrice(product, option), change);
        int after = basket.quantityOf(product.getId());
        if (after == before) {
            return -1;
        }
        // One at a time, so that the server's basket takes the changes in the order they were made.
        UPDATES.execute(() -> CartApi.CartRequests.updateBasket(store, product.getId(), optionId, lineQuantity).execute());
        // The basket's summaries refresh on a Payment event of the store.
        EventBus.getDefault().post(new Payment(store.getCustomerId()));
        return after;
    }

    private static long unitPrice(Product product, Option option) {
        long price = product.getPrice() != null ? product.getPrice() : 0L;
        if (option != null && option.getPrice() != null) {
            price += option.getPrice();
        }
        return price;
    }

    public Value pricingOf(Product product) {
        return product.getPrice() != null ? Value.of(store.toMoney(product.getPrice())) : Value.missing(product.getName());
    }

    /**
     * The option chosen in the group, else the group's default option, else null.
     */
    public synchronized Option getSelected(OptionSource source) {
        Option option = selected.get(source.getId());
        if (option == null) {
            for (Option candidate : source.getOptions()) {
                if (candidate.isDefault()) {
                    return candidate;
                }
            }
        }
        return option;
    }

    public synchronized void setSelected(Option option) {
        selected.put(option.getSourceId(), option);
    }

    public Money priceOf(Option option) throws ProductPriceNotFoundException {
        if (option.getPrice() == null) {
            throw new ProductPriceNotFoundException(option.getName());
        }
        return store.toMoney(option.getPrice());
    }

    public CharSequence getTotal() {
        return getBasket().getTotal().format();
    }

    /**
     * The basket's discount value, as a price.
     */
    public Value getDiscount() {
        return Value.of(getBasket().getDiscountValue());
    }
}

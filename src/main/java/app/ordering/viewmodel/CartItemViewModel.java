/*
 * Backs one product row inside a cart line, exposing price label, in-cart flag, quantity text and
 * an adjust-enabled flag as LiveData. The constructor seeds each value from the line's Cart and
 * then registers on the default EventBus. increment and decrement change the cart and post both
 * the line and its Cart on the bus. Every registered row then recomputes on a background thread,
 * which is why these updates use postValue. Events are matched by identity, so only rows of that
 * same line or cart refresh.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import b9.Product;
import com.fenvaza.mallcomm.api.services.ordering.types.product.ProductPriceNotFoundException;
import app.model.Money;
import org.greenrobot.eventbus.ThreadMode;
import app.cart.CartHost;
import x8.Cart;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CartItemViewModel extends BaseViewModel {

    private final Product product;
    private final CartLineViewModel order;
    private final MutableLiveData<String> priceLabel;
    private final MutableLiveData<Boolean> inCart;
    /**
     * False only when the line is selected and this product is not in the cart; a null value on
     * either side gives true.
     */
    private final MediatorLiveData<Boolean> canAdjust;
    private final MutableLiveData<String> quantityText;

    public CartItemViewModel(CartHost host, CartLineViewModel order, Product product) {
        super(host);

        this.order = order;
        this.product = product;
        this.priceLabel = new MutableLiveData<>(computePriceLabel());
        int quantity = order.getCart().quantityOf(product);
        this.inCart = new MutableLiveData<>(quantity > 0);
        this.quantityText = new MutableLiveData<>(String.valueOf(quantity));
        this.canAdjust = new MediatorLiveData<>();
        this.canAdjust.addSource(inCart, b -> onCartChanged(order, b));
        // Both sources feed the same formula, so a change to either recomputes it: selected=true
        // with inCart=false gives false, and any other pair gives true.
        this.canAdjust.addSource(order.getSelected(), this::onInCartChanged);

        // Receives CartLineViewModel and Cart events on a background thread until its page drops
        // the row.
        EventBus.getDefault().register(this);
    }

    private String computePriceLabel() {
        try {
            Money money = order.getCart().pricingOf(product).get();
            // A zero price gives an empty label; otherwise the formatted amount is shown with a
            // plus sign in front.
            return money.isZero() ? "" : "+ " + money.format();
        } catch (ProductPriceNotFoundException e) {
            // A missing price shows the literal text ERROR rather than failing the constructor or
            // an event handler.
            return "ERROR";
        }
    }

    private void onCartChanged(CartLineViewModel a, Boolean b) {
        Boolean aBoolean = a.getSelected().getValue();
        canAdjust.setValue(aBoolean == null || b == null || !aBoolean || b);
    }

    private void onInCartChanged(Boolean b) {
        Boolean aBoolean = inCart.getValue();
        canAdjust.setValue(b == null || aBoolean == null || !b || aBoolean);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final CartLineViewModel event) {
        // Every registered row receives each line event, so this identity check limits the refresh
        // to rows of this exact line.
        if (event == order) {
            int qty = order.getCart().quantityOf(product);
            quantityText.postValue(String.valueOf(qty));
            inCart.postValue(qty > 0);
        }
    }

    public void increment() {
        int qty = order.getCart().increment(product);
        // Posts only when increment reports a positive quantity. The line event refreshes quantity
        // and in-cart flag, and the Cart event refreshes price labels.
        if (qty > 0) {
            EventBus.getDefault().post(order);
            EventBus.getDefault().post(order.getCart());
        }
    }

    public void decrement() {
        int qty = order.getCart().decrement(product);
        // Unlike increment, a result of zero still posts, so a drop to 0 marks the row as not in
        // cart; a negative result posts nothing.
        if (qty >= 0) {
            EventBus.getDefault().post(order);
            EventBus.getDefault().post(order.getCart());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final Cart event) {
        // Identity check, so only rows whose line shares this exact Cart rebuild their price
        // label.
        if (order.getCart() == event) {
            // Refresh price
            priceLabel.postValue(computePriceLabel());
        }
    }

    @Override
    public int getId() {
        return product.getId();
    }

    public LiveData<Boolean> getInCart() {
        return inCart;
    }

    public String getProductName() {
        return product.getName();
    }

    public MutableLiveData<String> getQuantityText() {
        return quantityText;
    }

    public MutableLiveData<String> getPriceLabel() {
        return priceLabel;
    }

    public LiveData<Boolean> getCanAdjust() {
        return canAdjust;
    }

}

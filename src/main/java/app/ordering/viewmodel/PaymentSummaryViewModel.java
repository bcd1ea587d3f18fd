/*
 * Summarizes one Bill for payment: the title shows the bill's count, the subtitle its price
 * detail, and the amount the cart total. submit, pay and cancelPayment share a busy flag, so only
 * the first of them runs until a Payment event arrives on the EventBus. That event must have an id
 * equal to the host's customer id; it refreshes title and subtitle and clears the flag.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.fenvaza.mallcomm.api.services.ordering.types.product.ProductPriceNotFoundException;
import org.greenrobot.eventbus.ThreadMode;
import app.cart.CartHost;
import v8.Payment;
import x8.Bill;
import x8.Cart;
import xa.Refreshable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaymentSummaryViewModel extends BaseViewModel implements Refreshable {

    /**
     * Volatile because UI actions set it while the EventBus background thread clears it.
     */
    private volatile boolean busy;
    private final Bill order;
    /**
     * Captured once in the constructor and not LiveData, so later changes to the cart total are
     * not shown.
     */
    private final CharSequence amountText;
    private final MutableLiveData<String> titleText;
    private final MutableLiveData<String> subtitleText;

    public PaymentSummaryViewModel(CartHost host, Bill order) {
        super(host);
        busy = false;
        this.order = order;
        this.titleText = new MutableLiveData<>(formatCount());
        this.subtitleText = new MutableLiveData<>(getPrice());
        this.amountText = order.getCart().getTotal();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    public void submit() {
        if (!busy) {
            busy = true;
            getHost().pay(getCart());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final Payment payment) {
        if (payment != null) {
            // Payments for other customers are ignored and leave busy set.
            if (getCustomerId() == payment.getId()) {
                // Refresh count
                titleText.postValue(formatCount());
                subtitleText.postValue(getPrice());
                busy = false;
            }
        }
    }

    public void pay() {
        if (!busy) {
            busy = true;
            getHost().payNow(order);
        }
    }

    public void cancelPayment() {
        if (!busy) {
            busy = true;
            getHost().cancelPayment(getCart());
        }
    }

    private String formatCount() {
        return String.valueOf(getOrder().getCount());
    }

    private String getPrice() {
        try {
            return getOrder().getPrice().getDetail();
        } catch (final ProductPriceNotFoundException e) {
            // A missing price shows ERROR as the subtitle.
            return "ERROR";
        }
    }

    private Cart getCart() {
        return getOrder().getCart();
    }

    /**
     * This search check and matchesQuery both return false, so this row never passes a filter.
     */
    @Override
    public boolean matchesExtra(String queryText) {
        return false;
    }

    @Override
    public boolean matchesQuery(String str) {
        return false;
    }

    @Override
    public int getId() {
        return order.getId().hashCode();
    }

    public Bill getOrder() {
        return order;
    }

    public CharSequence getAmount() {
        return amountText;
    }

    public MutableLiveData<String> getTitle() {
        return titleText;
    }

    public MutableLiveData<String> getSubtitle() {
        return subtitleText;
    }

    /**
     * Reads the discount total from the cart on each call rather than caching it.
     */
    public CharSequence getDetail() {
        return getCart().getDiscount().getTotal();
    }

}

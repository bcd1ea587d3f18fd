/*
 * Publishes the cart store's count as text, the cart settings' name as status, and whether the
 * active count is above zero. The values are computed in the constructor and recomputed when a
 * Payment event with the host's customer id arrives on the EventBus background thread.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.greenrobot.eventbus.ThreadMode;

import app.cart.CartHost;
import v8.Payment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductStatusViewModel extends BaseViewModel {

    private MutableLiveData<String> count;
    private MutableLiveData<String> status;
    private MutableLiveData<Boolean> active;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final Payment payment) {
        if (payment != null) {
            // Null events and events for other customers leave the values unchanged.
            if (getCustomerId() == payment.getId()) {
                // Refresh
                count.postValue(buildCount());
                status.postValue(buildStatus());
                active.postValue(computeActive());
            }
        }
    }

    @Override
    public int getId() {
        return 0;
    }

    public ProductStatusViewModel(CartHost host) {
        super(host);
        this.active = new MutableLiveData<>(computeActive());
        this.count = new MutableLiveData<>(buildCount());
        this.status = new MutableLiveData<>(buildStatus());
        // Registration comes after all three fields are set, so onEvent cannot see them null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    private String buildCount() {
        return String.valueOf(getCartStore().getCount());
    }

    private String buildStatus() {
        return getCartStore().getCart().getSettings().getName();
    }

    private boolean computeActive() {
        // An active count of 0 gives false; 1 or more gives true.
        return getCartStore().getActiveCount() > 0;
    }

    public MutableLiveData<String> getCount() {
        return count;
    }

    public MutableLiveData<String> getStatus() {
        return status;
    }

    public MutableLiveData<Boolean> getActive() {
        return active;
    }

}

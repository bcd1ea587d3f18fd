/*
 * Exposes a title seeded from the cart settings' name, a PaymentToken LiveData returned by
 * getPhotos that starts empty, and an onTap that calls the supplied Callback; the id is the
 * constant 0.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.paymentmethods.PaymentToken;
import app.cart.CartHost;

public class TitleViewModel extends BaseViewModel {

    public interface Callback {
        void call();
    }

    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<PaymentToken> images = new MutableLiveData<>();
    private final Callback listener;

    public TitleViewModel(CartHost host, Callback callback) {
        super(host);
        this.listener = callback;

        // Set once here; nothing in this class updates the title afterwards.
        title.setValue(host.getCartStore().getCart().getSettings().getName());
    }

    public LiveData<String> getTitle() {
        return title;
    }

    @Override
    public int getId() {
        return 0;
    }

    public MutableLiveData<PaymentToken> getPhotos() {
        return images;
    }

    public void onTap() {
        listener.call();
    }

}

/*
 * Holds a text value seeded once from the cart settings' name and runs the supplied Action when
 * notifyDone is called; the id is the constant 0.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.cart.CartHost;

public class TextInputViewModel extends BaseViewModel {

    public interface Action {
        void run();
    }

    private final Action callback;
    private MutableLiveData<String> textValue = new MutableLiveData<>();

    public TextInputViewModel(CartHost host, Action callback) {
        super(host);
        this.callback = callback;

        textValue.setValue(host.getCartStore().getCart().getSettings().getName());
    }

    public void notifyDone() {
        // The callback is invoked as given, with no state change in this class.
        callback.run();
    }

    @Override
    public int getId() {
        return 0;
    }

}

/*
 * observeConfirm subscribes to the host's confirm signal; each true value triggers host.confirm()
 * and a false value does nothing.
 */
package app.ordering.viewmodel;

import app.cart.CartHost;

public class ConfirmViewModel extends BaseViewModel {

    private void onConfirmed(Boolean confirmed) {
        if (confirmed) {
            getHost().confirm();
        }
    }

    public ConfirmViewModel(CartHost host) {
        super(host);
    }

    @Override
    public int getId() {
        return 0;
    }

    public void observeConfirm() {
        getHost().observeConfirm(this::onConfirmed);
    }

}

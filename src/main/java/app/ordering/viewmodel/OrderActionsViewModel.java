package app.ordering.viewmodel;

import android.view.View;

import com.fenvaza.mallcomm.Helpers.NavigationManager;

import app.cart.CartHost;
import fragments.ProductOrderFragment;

/**
 * The action under an order: back to the store's menu, labelled with the store's name.
 */
public class OrderActionsViewModel extends BaseViewModel {

    public OrderActionsViewModel(CartHost host) {
        super(host);
    }

    public String getLabel() {
        return getCartStore().getStore().getConfig().getName();
    }

    public void onClick(View view) {
        NavigationManager.getInstance().getCurrentTabNavigation().showFragment(
                ProductOrderFragment.newInstance(getLabel(), getCustomerId()));
    }

    @Override
    public int getId() {
        return 0;
    }
}

/*
 * Holds the chosen Option for one OptionSource within a Cart. selectedItem is seeded from the
 * cart. select writes the choice to the cart, publishes whatever the cart then reports as
 * selected, and posts the Cart on the EventBus so subscribers such as OptionViewModel rebuild
 * their price labels. loading starts false and is read by OptionViewModel to decide whether
 * options are enabled.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import b9.Option;
import b9.OptionSource;
import com.fenvaza.mallcomm.api.services.ordering.types.product.ProductPriceNotFoundException;
import app.model.Money;
import app.cart.CartHost;
import x8.Cart;
import org.greenrobot.eventbus.EventBus;

public class OptionSelectionViewModel extends BaseViewModel {

    private final OptionSource repository;
    private final Cart source;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<Option> selectedItem;

    public OptionSelectionViewModel(CartHost host, Cart source, OptionSource repository) {
        super(host);
        this.source = source;
        this.repository = repository;
        this.loading = new MutableLiveData<>(false);
        this.selectedItem = new MutableLiveData<>(source.getSelected(repository));
    }

    public void select(Option option) {
        source.setSelected(option);
        // Reads the selection back from the cart instead of publishing the argument, so the cart
        // decides what counts as selected.
        selectedItem.postValue(source.getSelected(repository));
        // Notify observers
        EventBus.getDefault().post(source);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    @Override
    public int getId() {
        return repository.getId().hashCode();
    }

    public String getName() {
        return repository.getId();
    }

    public Money fetchPrice(Option option) throws ProductPriceNotFoundException {
        return source.priceOf(option);
    }

    public Cart getRepository() {
        return this.source;
    }

    public LiveData<Option> getSelectedOption() {
        return selectedItem;
    }

}

/*
 * Backs one choice within an OptionSelectionViewModel: its selected flag, an enabled flag and a
 * price label. The selected flag follows the group's selected option by identity through a forever
 * observer. The label is rebuilt whenever a Cart event for the group's cart arrives on the
 * EventBus. select forwards to the group, which posts that event, so every option of the group
 * refreshes its label.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import b9.Option;
import com.fenvaza.mallcomm.api.services.ordering.types.product.ProductPriceNotFoundException;
import app.model.Money;
import org.greenrobot.eventbus.ThreadMode;
import app.cart.CartHost;
import x8.Cart;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OptionViewModel extends BaseViewModel {

    private final Option option;
    private final MutableLiveData<Boolean> selectedFlag;
    private final MediatorLiveData<Boolean> enabled;
    private final OptionSelectionViewModel selection;
    private final MutableLiveData<String> label;

    public OptionViewModel(CartHost host, OptionSelectionViewModel selection, Option option) {
        super(host);
        this.selection = selection;
        this.option = option;
        // Compares by reference, so an equal but distinct Option instance does not count as
        // selected.
        this.selectedFlag = new MutableLiveData<>(selection.getSelectedOption().getValue() == option);
        selection.getSelectedOption().observeForever(this::onSelectedOption);
        this.enabled = new MediatorLiveData<>();
        // False only while the group is loading and this option is not selected; a null value on
        // either side gives true.
        this.enabled.addSource(selectedFlag, a -> onSelectionChanged(selection, a));
        this.enabled.addSource(selection.getLoading(), this::onEnabledChanged);
        this.label = new MutableLiveData<>(buildLabel());

        EventBus.getDefault().register(this);
    }

    private String buildLabel() {
        try {
            Money money = selection.fetchPrice(option);
            // Zero gives an empty label. A positive minor amount such as 150 gets a plus sign
            // before the formatted amount. A negative amount is shown formatted, with no prefix.
            if (money.isZero()) {
                return "";
            } else if (money.getMinorAmount() > 0) {
                return "+ " + money.format();
            } else {
                return money.format();
            }
        } catch (ProductPriceNotFoundException e) {
            // A missing price shows the literal text ERROR.
            return "ERROR";
        }
    }

    private void onSelectionChanged(OptionSelectionViewModel selection, Boolean a) {
        Boolean aBoolean = selection.getLoading().getValue();
        this.enabled.setValue(aBoolean == null || a == null || !aBoolean || a);
    }

    private void onEnabledChanged(Boolean b) {
        Boolean aBoolean = selectedFlag.getValue();
        this.enabled.setValue(b == null || aBoolean == null || !b || aBoolean);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final Cart event) {
        if (event == selection.getRepository()) {
            // Refresh price label
            label.postValue(buildLabel());
        }
    }

    private void onSelectedOption(Option selected) {
        selectedFlag.postValue(option == selected);
    }

    @Override
    public int getId() {
        return option.getId();
    }

    public LiveData<Boolean> getSelectedFlag() {
        return selectedFlag;
    }

    public String getOptionName() {
        return option.getName();
    }

    public MutableLiveData<String> getLabel() {
        return label;
    }

    public LiveData<Boolean> isEnabled() {
        return enabled;
    }

    public void select() {
        selection.select(option);
    }

}

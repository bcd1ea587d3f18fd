package app.ordering.viewmodel;

import com.fenvaza.mallcomm.Helpers.NavigationManager;

public class OrderConfirmationViewModel extends BaseViewModel {
    protected OrderConfirmationViewModel() {
        super(null);
    }

    public void confirmOrder() {
        // The title is set before the host shows the confirmation.
        NavigationManager.getInstance().updateTitle("FOOD_ORDER_CONFIRMATION");

        getHost().showConfirmation();
    }

    @Override
    public int getId() {
        return 0;
    }

}

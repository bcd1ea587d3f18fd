package app.ordering.viewmodel;

import android.view.View;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.NavigationManager;

import java.util.TimeZone;

import app.foodordering.FoodOrderDetailsFragment;
import app.order.Order;

/**
 * One order of the order history: its ref, its status and date, and its total; a click opens the
 * order.
 */
public class OrderRowViewModel extends BaseViewModel {
    private final Order order;

    public OrderRowViewModel(Order order) {
        super(order.getStore());
        this.order = order;
    }

    public String getTitle() {
        return order.getOrderRef();
    }

    /**
     * The status label, then the date of the last change.
     */
    public CharSequence getSubtitle() {
        CharSequence status = order.getStatus().buildStatusLabel();
        if (order.getUpdatedAt() == null || order.getUpdatedAt().isEmpty()) {
            return status;
        }
        return android.text.TextUtils.concat(status, "  ", order.getUpdatedAt().format(TimeZone.getDefault(), ApiHelper.getDateFormat()));
    }

    public CharSequence getAmount() {
        return order.getTotalPrice().format();
    }

    public void onClick(View view) {
        NavigationManager.getInstance().getCurrentTabNavigation().showFragment(
                FoodOrderDetailsFragment.newInstance(null, getCustomerId(), order.getOrderRef()));
    }

    @Override
    public int getId() {
        return order.getOrderRef().hashCode();
    }
}

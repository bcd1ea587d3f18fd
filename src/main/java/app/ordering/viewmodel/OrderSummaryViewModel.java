package app.ordering.viewmodel;

import app.basket.Basket;
import app.cart.CartHost;
import app.cart.Store;
import app.entity.OrderEntity;
import app.order.Order;

import com.fenvaza.mallcomm.MallcommApplication;
import com.mallcommapp.savills.brightonmarina.R;

/**
 * Summary of a basket or an order: the order's status (or the store's name for a basket) as the
 * title, then one line per product and the totals.
 */
public class OrderSummaryViewModel extends BaseViewModel {
    private final Order order;
    private final OrderEntity entity;

    public OrderSummaryViewModel(CartHost host, Order order, OrderEntity entity) {
        super(host);
        this.order = order;
        this.entity = entity;
    }

    public CharSequence getTitle() {
        return order != null ? order.getStatus().buildStatusLabel() : getCartStore().getStore().getConfig().getName();
    }

    /**
     * "2 x Flat white  6.40" for each product, then subtotal, delivery, admin fee, discount and
     * total, each with its label; an order shows the total the server holds.
     */
    public CharSequence getSummary() {
        Store store = getCartStore().getStore();
        StringBuilder summary = new StringBuilder();
        for (Basket.Line line : entity.getLines()) {
            summary.append(line.getQuantity()).append(" x ").append(line.getName()).append("  ")
                    .append(store.toMoney(line.getUnitPrice() * line.getQuantity()).format()).append('\n');
        }
        summary.append('\n').append(label(R.string.ordering_summary_subtotal)).append(entity.getSubtotal().format())
                .append('\n').append(label(R.string.ordering_summary_delivery)).append(entity.getDeliveryPrice().format())
                .append('\n').append(label(R.string.ordering_summary_admin_fee)).append(entity.getAdminFee().format())
                .append('\n').append(label(R.string.ordering_summary_discount)).append(entity.getDiscountValue().format())
                .append('\n').append(label(R.string.ordering_summary_total)).append((order != null ? order.getTotalPrice() : entity.getTotal()).format());
        return summary;
    }

    private static String label(int resId) {
        return MallcommApplication.getStringRes(resId) + "  ";
    }

    @Override
    public int getId() {
        return entity.getId().hashCode();
    }
}

package app.ordering.viewmodel;

import app.basket.Basket;
import app.cart.CartHost;
import app.cart.Store;
import app.entity.OrderEntity;
import app.order.Order;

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
     * total; an order shows the total the server holds.
     */
    public CharSequence getSummary() {
        Store store = getCartStore().getStore();
        StringBuilder summary = new StringBuilder();
        for (Basket.Line line : entity.getLines()) {
            summary.append(line.getQuantity()).append(" x ").append(line.getName()).append("  ")
                    .append(store.toMoney(line.getUnitPrice() * line.getQuantity()).format()).append('\n');
        }
        summary.append('\n').append(entity.getSubtotal().format())
                .append('\n').append(entity.getDeliveryPrice().format())
                .append('\n').append(entity.getAdminFee().format())
                .append('\n').append(entity.getDiscountValue().format())
                .append('\n').append((order != null ? order.getTotalPrice() : entity.getTotal()).format());
        return summary;
    }

    @Override
    public int getId() {
        return entity.getId().hashCode();
    }
}

package app.cart;

import common.Callback;

import x8.Bill;
import x8.Cart;
import x8.CartStore;

import y8.ColorItem;

/**
 * What the food ordering rows ask of the store they belong to.
 */
public interface CartHost {
    CartStore getCartStore();

    int getCustomerId();

    void refresh();

    void placeOrder();

    void confirm();

    void observeConfirm(Callback<Boolean> callback);

    void showError(String message);

    void showConfirmation();

    void openColorDetail(ColorItem item);

    void pay(Cart cart);

    void payNow(Bill bill);

    void cancelPayment(Cart cart);
}

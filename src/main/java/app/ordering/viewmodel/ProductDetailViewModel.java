/*
 * Exposes name, price, stock, SKU and brand text of the host's current cart as LiveData. Each
 * value is loaded once in the constructor. All five are reloaded when a CartProduct event for this
 * customer and this store's SKU arrives on the EventBus. Updates use postValue because the
 * subscriber runs on a background thread.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.greenrobot.eventbus.ThreadMode;
import app.cart.CartHost;
import x8.CartProduct;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailViewModel extends BaseViewModel {

    private final MutableLiveData<String> nameText;

    private final MutableLiveData<String> skuText;
    private final MutableLiveData<String> priceText;
    private final MutableLiveData<String> stockText;
    private final MutableLiveData<String> brandText;

    public ProductDetailViewModel(CartHost host) {
        super(host);
        this.nameText = new MutableLiveData<>(loadName());
        this.priceText = new MutableLiveData<>(loadPrice());
        this.stockText = new MutableLiveData<>(loadStock());
        this.skuText = new MutableLiveData<>(loadSku());
        this.brandText = new MutableLiveData<>(loadBrand());
        // Registers only after all five fields are set, so no event can reach a null field.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final CartProduct event) {
        // Is this meant for us?
        if (event != null && getCustomerId() == event.getId() && getCartStore().getSku().equals(event.getName())) {
            // Yes, so refresh product
            nameText.postValue(loadName());
            priceText.postValue(loadPrice());
            stockText.postValue(loadStock());
            skuText.postValue(loadSku());
            brandText.postValue(loadBrand());
        }
    }

    private String loadPrice() {
        return getCartStore().getCart().getPrice().getText();
    }

    private String loadSku() {
        return getCartStore().getCart().getSku().getText();
    }

    private String loadStock() {
        return getCartStore().getCart().getStock().getText();
    }

    private String loadName() {
        return getCartStore().getCart().getName().getText();
    }

    private String loadBrand() {
        // Brand text comes from the cart settings' name, the same source that TextInputViewModel,
        // TitleViewModel and ProductStatusViewModel read.
        return getCartStore().getCart().getSettings().getName();
    }

    @Override
    public int getId() {
        return 0;
    }

    public MutableLiveData<String> getPriceText() {
        return priceText;
    }

    public MutableLiveData<String> getSkuText() {
        return skuText;
    }

    public MutableLiveData<String> getStockText() {
        return stockText;
    }

    public MutableLiveData<String> getNameText() {
        return nameText;
    }

    public MutableLiveData<String> getBrandText() {
        return brandText;
    }

}

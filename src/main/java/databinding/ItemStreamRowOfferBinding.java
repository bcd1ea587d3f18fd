package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.OfferItem;

/**
 * Offer feed row for an OfferItem, drawn wholly by FeedItemBinding with its flag set to true.
 */
public class ItemStreamRowOfferBinding extends FeedItemBinding<OfferItem> {
    public ItemStreamRowOfferBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, OfferItem.class, true);
    }
}

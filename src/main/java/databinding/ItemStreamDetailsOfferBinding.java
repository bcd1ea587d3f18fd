/*
 * Detail view of an offer-style card: the shared feed binding plus a label from buildLabel, shown
 * through textOrGone in feed_card_subtitle.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.CardSubtitleItemB;

public class ItemStreamDetailsOfferBinding extends FeedItemBinding<CardSubtitleItemB> {
    public ItemStreamDetailsOfferBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CardSubtitleItemB.class, false);
    }

    @Override
    protected void applyExtra(CardSubtitleItemB item) {
        BindingAdapters.textOrGone(find(R.id.feed_card_subtitle), item.buildLabel());
    }
}

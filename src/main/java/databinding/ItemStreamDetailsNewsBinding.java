/*
 * Detail view of a news-style card: the shared feed binding plus a subtitle from buildSubtitle,
 * shown through textOrGone in feed_card_subtitle.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.CardSubtitleItemA;

public class ItemStreamDetailsNewsBinding extends FeedItemBinding<CardSubtitleItemA> {
    public ItemStreamDetailsNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CardSubtitleItemA.class, false);
    }

    @Override
    protected void applyExtra(CardSubtitleItemA item) {
        BindingAdapters.textOrGone(find(R.id.feed_card_subtitle), item.buildSubtitle());
    }
}

/*
 * Detail view of a scheduled item: the shared feed binding plus a date range line through
 * textOrGone, so an item without a range can collapse that line.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.ScheduledItem;

public class ItemStreamDetailsJobBinding extends FeedItemBinding<ScheduledItem> {
    public ItemStreamDetailsJobBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ScheduledItem.class, false);
    }

    @Override
    protected void applyExtra(ScheduledItem item) {
        BindingAdapters.textOrGone(find(R.id.feed_date_range), item.getDateRange());
    }
}

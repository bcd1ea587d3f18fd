/*
 * Detail view of a dated item. After the shared feed binding, applyExtra writes the month, the day
 * and the full date range into three text views. Unlike the job view, it uses plain text rather
 * than textOrGone.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.DateRangeItem;

public class ItemStreamDetailsEventBinding extends FeedItemBinding<DateRangeItem> {
    public ItemStreamDetailsEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, DateRangeItem.class, false);
    }

    @Override
    protected void applyExtra(DateRangeItem item) {
        BindingAdapters.text(find(R.id.feed_month), item.getMonthText());
        BindingAdapters.text(find(R.id.feed_day), item.getDayText());
        BindingAdapters.text(find(R.id.feed_date_range), item.getDateRange());
    }
}

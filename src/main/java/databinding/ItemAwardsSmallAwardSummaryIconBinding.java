/*
 * Binds a small award summary tile from an AwardSummaryItem: an icon image, a title, and the
 * summary in the date view. A tap on the root is forwarded to the item's onClick.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardSummaryItem;

public class ItemAwardsSmallAwardSummaryIconBinding extends RowBinding<AwardSummaryItem> {
    public ItemAwardsSmallAwardSummaryIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardSummaryItem.class);
    }

    @Override
    protected void apply(AwardSummaryItem item) {
        BindingAdapters.imageUrl(find(R.id.awards_icon), item.getRecipientName());
        BindingAdapters.text(find(R.id.awards_title), item.getRecipientTitle());
        BindingAdapters.text(find(R.id.awards_date), item.getSummary());
        BindingAdapters.click(getRoot(), item::onClick);
    }
}

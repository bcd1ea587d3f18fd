/*
 * Binds an award recipient row from an AwardRecipientItem: the name, the description through
 * textOrGone, and the recipient ID text in the count view. The subclassed type row and person
 * selection row reuse this binding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardRecipientActionItem;
import app.awards2.AwardRecipientItem;

/**
 * A recipient's award counter; an action item also opens on tap.
 */
public class ItemAwardsReceivedAwardTypeHeaderBinding extends RowBinding<AwardRecipientItem> {
    public ItemAwardsReceivedAwardTypeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardRecipientItem.class);
    }

    @Override
    protected void apply(AwardRecipientItem item) {
        BindingAdapters.text(find(R.id.awards_name), item.getName());
        BindingAdapters.textOrGone(find(R.id.awards_subtitle), item.getDescription());
        BindingAdapters.text(find(R.id.awards_count), item.getRecipientIdText());
        // Only AwardRecipientActionItem instances get a click handler; any other
        // AwardRecipientItem is given null as the handler rather than a method reference.
        BindingAdapters.click(getRoot(), item instanceof AwardRecipientActionItem ? ((AwardRecipientActionItem) item)::onClick : null);
    }
}

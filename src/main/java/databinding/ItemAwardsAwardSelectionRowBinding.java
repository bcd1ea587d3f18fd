/*
 * Fills one row of the award selection list from an AwardToggleItem: icon from the award id,
 * title, subtitle, and a check box whose state is read through slot 0. A tap on the whole row, not
 * only the box, goes to the item's onClick.
 */
package databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardToggleItem;

public class ItemAwardsAwardSelectionRowBinding extends RowBinding<AwardToggleItem> {
    public ItemAwardsAwardSelectionRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardToggleItem.class);
    }

    @Override
    protected void apply(AwardToggleItem item) {
        BindingAdapters.imageUrl(find(R.id.awards_icon), item.getAwardId());
        BindingAdapters.text(find(R.id.awards_title), item.getTitle());
        BindingAdapters.text(find(R.id.awards_subtitle), item.getSubtitle());
        ((CompoundButton) find(R.id.awards_check)).setChecked(isTrue(0, item.getSelected()));
        BindingAdapters.click(getRoot(), item::onClick);
    }
}

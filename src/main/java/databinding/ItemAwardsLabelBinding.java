/*
 * Binds a label row from a TextItem: its title always, and its subtitle only when the item reports
 * having one.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.TextItem;

public class ItemAwardsLabelBinding extends RowBinding<TextItem> {
    public ItemAwardsLabelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, TextItem.class);
    }

    @Override
    protected void apply(TextItem item) {
        BindingAdapters.text(find(R.id.awards_title), item.getTitle());
        // When hasSubtitle is false, null is handed to textOrGone instead of whatever getSubtitle
        // would return.
        BindingAdapters.textOrGone(find(R.id.awards_subtitle), item.hasSubtitle() ? item.getSubtitle() : null);
    }
}

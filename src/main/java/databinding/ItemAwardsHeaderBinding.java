/*
 * Binds an awards page header from a HeaderItem, showing only its title in awards_header_title; it
 * sets no tap or other view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.HeaderItem;

public class ItemAwardsHeaderBinding extends RowBinding<HeaderItem> {
    public ItemAwardsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, HeaderItem.class);
    }

    @Override
    protected void apply(HeaderItem item) {
        BindingAdapters.text(find(R.id.awards_header_title), item.getTitle());
    }
}

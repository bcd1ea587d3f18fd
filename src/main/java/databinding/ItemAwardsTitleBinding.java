/*
 * Binds a title-only row from a TitleItem into awards_title. The person selection no-results row
 * reuses this binding unchanged, so any change here affects it too.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.TitleItem;

public class ItemAwardsTitleBinding extends RowBinding<TitleItem> {
    public ItemAwardsTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, TitleItem.class);
    }

    @Override
    protected void apply(TitleItem item) {
        BindingAdapters.text(find(R.id.awards_title), item.getTitle());
    }
}

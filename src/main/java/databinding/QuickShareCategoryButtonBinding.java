/*
 * Binds a quick-share button to a category: its name, icon image and colour.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.model.Category;

public class QuickShareCategoryButtonBinding extends RowBinding<Category> {
    public QuickShareCategoryButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Category.class);
    }

    @Override
    protected void apply(Category item) {
        // Each call to find does a fresh findViewById. The icon is looked up twice.
        BindingAdapters.text(find(R.id.quick_share_label), item.getName());
        BindingAdapters.imageUrl(find(R.id.quick_share_icon), item.icon);
        // The category's colour int is painted behind the icon image, not behind the whole button.
        find(R.id.quick_share_icon).setBackgroundColor(item.colour);
    }
}

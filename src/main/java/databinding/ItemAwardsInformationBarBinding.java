/*
 * Binds an information bar row from an InfoBarItem: the title goes into awards_title as plain
 * text, and the subtitle goes into awards_subtitle through textOrGone.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.InfoBarItem;

public class ItemAwardsInformationBarBinding extends RowBinding<InfoBarItem> {
    public ItemAwardsInformationBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, InfoBarItem.class);
    }

    @Override
    protected void apply(InfoBarItem item) {
        BindingAdapters.text(find(R.id.awards_title), item.getTitle());
        // Unlike the label row, the subtitle is passed straight through with no hasSubtitle check,
        // so a null or empty value is left to textOrGone.
        BindingAdapters.textOrGone(find(R.id.awards_subtitle), item.getSubtitle());
    }
}

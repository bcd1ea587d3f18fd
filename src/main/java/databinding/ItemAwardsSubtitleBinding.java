/*
 * Binds a subtitle-only row from a SubtitleItem into awards_subtitle using text rather than
 * textOrGone. The person selection failure row reuses this binding unchanged.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.SubtitleItem;

public class ItemAwardsSubtitleBinding extends RowBinding<SubtitleItem> {
    public ItemAwardsSubtitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, SubtitleItem.class);
    }

    @Override
    protected void apply(SubtitleItem item) {
        BindingAdapters.text(find(R.id.awards_subtitle), item.getSubtitle());
    }
}

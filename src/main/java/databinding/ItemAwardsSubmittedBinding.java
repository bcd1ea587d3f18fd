/*
 * Binds the award submitted row from an AwardThanksItem; only the awards_subtitle text is set, and
 * every other view keeps what its layout gives it.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardThanksItem;

public class ItemAwardsSubmittedBinding extends RowBinding<AwardThanksItem> {
    public ItemAwardsSubmittedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardThanksItem.class);
    }

    @Override
    protected void apply(AwardThanksItem item) {
        BindingAdapters.text(find(R.id.awards_subtitle), item.getSubtitle());
    }
}

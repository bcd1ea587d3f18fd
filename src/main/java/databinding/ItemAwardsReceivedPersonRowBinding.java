/*
 * Binds a nominee row from an AwardNomineeItem: the avatar from its action, its name, and its
 * label in the count view. The whole row is tappable and forwards to the item's onClick; the
 * profile header reuses this binding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenvaza.mallcomm.views.AvatarView;
import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardNomineeItem;

public class ItemAwardsReceivedPersonRowBinding extends RowBinding<AwardNomineeItem> {
    public ItemAwardsReceivedPersonRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardNomineeItem.class);
    }

    @Override
    protected void apply(AwardNomineeItem item) {
        AvatarView.bindAvatarData(find(R.id.awards_avatar), item.getAction());
        BindingAdapters.text(find(R.id.awards_name), item.getName());
        BindingAdapters.text(find(R.id.awards_count), item.getLabel());
        BindingAdapters.click(getRoot(), item::onClick);
    }
}

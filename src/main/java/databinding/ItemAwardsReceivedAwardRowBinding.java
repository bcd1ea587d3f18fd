/*
 * Binds one received award row from an AwardDetailItem: the avatar from the item's action, the
 * title, the status as subtitle, and the formatted date. A tap anywhere on the root calls the
 * item's onClick.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenvaza.mallcomm.views.AvatarView;
import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardDetailItem;

public class ItemAwardsReceivedAwardRowBinding extends RowBinding<AwardDetailItem> {
    public ItemAwardsReceivedAwardRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardDetailItem.class);
    }

    @Override
    protected void apply(AwardDetailItem item) {
        AvatarView.bindAvatarData(find(R.id.awards_avatar), item.getAction());
        BindingAdapters.text(find(R.id.awards_title), item.getTitle());
        BindingAdapters.text(find(R.id.awards_subtitle), item.getStatus());
        BindingAdapters.text(find(R.id.awards_date), item.getFormattedDate());
        // The handler is a method reference to this item's onClick, so the tap always acts on the
        // item passed to the latest apply.
        BindingAdapters.click(getRoot(), item::onClick);
    }
}

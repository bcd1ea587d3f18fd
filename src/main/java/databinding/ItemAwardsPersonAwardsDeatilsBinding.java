/*
 * Fills the confirmation summary of an award from a ConfirmSummaryItem. The avatar comes from the
 * item's action, then come the receiver's name, the award type's icon (loaded by URL), the type's
 * name and description, and the written reason. No click handler is set, so the row only displays.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenvaza.mallcomm.views.AvatarView;
import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.ConfirmSummaryItem;

public class ItemAwardsPersonAwardsDeatilsBinding extends RowBinding<ConfirmSummaryItem> {
    public ItemAwardsPersonAwardsDeatilsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ConfirmSummaryItem.class);
    }

    @Override
    protected void apply(ConfirmSummaryItem item) {
        AvatarView.bindAvatarData(find(R.id.awards_avatar), item.getAction());
        BindingAdapters.text(find(R.id.awards_name), item.getReceiverName());
        BindingAdapters.imageUrl(find(R.id.awards_icon), item.getTypeIcon());
        BindingAdapters.text(find(R.id.awards_title), item.getTypeName());
        BindingAdapters.text(find(R.id.awards_subtitle), item.getTypeDescription());
        BindingAdapters.text(find(R.id.awards_reason_text), item.getReason());
    }
}

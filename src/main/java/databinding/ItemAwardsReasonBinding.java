/*
 * Binds the award reason editor: a two-way text field for the reason, and a counter showing the
 * reason length and a suffix. The counter is grey while the text is within the limit and red past
 * it.
 */
package databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardReasonItem;

public class ItemAwardsReasonBinding extends RowBinding<AwardReasonItem> {
    public ItemAwardsReasonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardReasonItem.class);
    }

    @Override
    protected void apply(AwardReasonItem item) {
        twoWayText(find(R.id.awards_reason), item.getReason(), 0);
        TextView count = find(R.id.awards_reason_count);
        // The counter text is the live length followed by getCounterSuffix; for example, a length
        // of 12 yields "12" with the item's suffix appended.
        BindingAdapters.text(count, live(1, item.getReasonLength()) + item.getCounterSuffix());
        count.setTextColor(isTrue(2, item.getWithinLimit()) ? Color.GRAY : Color.RED);
    }
}

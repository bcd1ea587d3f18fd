/*
 * Binds one showing time as a tappable label. Its live selected flag switches the label between
 * white on dark grey when selected and black on light grey otherwise.
 */
package databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.ShowingItem;

public class ItemMovieTimeBinding extends RowBinding<ShowingItem> {
    public ItemMovieTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ShowingItem.class);
    }

    @Override
    protected void apply(ShowingItem item) {
        TextView label = find(R.id.movie_time_label);
        BindingAdapters.text(label, item.getTime());
        boolean selected = isTrue(0, item.getSelectedLiveData());
        // setSelected lets any state-based drawable in the layout react too, alongside the colours
        // set below.
        label.setSelected(selected);
        label.setBackgroundColor(selected ? Color.DKGRAY : Color.LTGRAY);
        label.setTextColor(selected ? Color.WHITE : Color.BLACK);
        BindingAdapters.click(getRoot(), v -> item.select());
    }
}

/*
 * Draws a row of step dots from a DimensionsState. getFirst is the current step, getSecond the dot
 * count, getSizePx the dot diameter and getTint the fill colour, and getEnabled switches the tint
 * on. The dots are built in code on every apply rather than inflated.
 */
package databinding;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import uistate.DimensionsState;

/**
 * Step dots: the first steps up to the current one in the tint, the others grey.
 */
public class ItemAwardsStepTitleBinding extends RowBinding<DimensionsState> {
    public ItemAwardsStepTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, DimensionsState.class);
    }

    @Override
    protected void apply(DimensionsState item) {
        Integer step = live(0, item.getFirst());
        Integer count = live(1, item.getSecond());
        Integer size = live(2, item.getSizePx());
        Integer tint = live(3, item.getTint());
        boolean enabled = isTrue(4, item.getEnabled());
        LinearLayout steps = find(R.id.awards_steps);
        // Clearing first keeps repeated applies from stacking new dots after the previous set.
        steps.removeAllViews();
        // A null count gives no dots, and a null size gives zero-size dots.
        int total = count == null ? 0 : count;
        int px = size == null ? 0 : size;
        for (int i = 1; i <= total; i++) {
            // Steps up to the current one are filled with the tint, the rest stay grey.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(enabled && tint != null && step != null && i <= step ? tint : Color.LTGRAY);
            View view = new View(steps.getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
            // Half the size goes on each side, so neighbouring dots sit one diameter apart. For
            // example, size 12 gives 12x12 dots with 6px side margins; with count 4 and step 2,
            // dots 1 and 2 are tinted and dots 3 and 4 are light grey. An odd size rounds the
            // margin down, so 5 gives 2.
            params.setMargins(px / 2, 0, px / 2, 0);
            steps.addView(view, params);
        }
    }
}

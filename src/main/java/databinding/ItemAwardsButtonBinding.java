/*
 * Fills an awards button from an ActionButtonItem: label, background, padding and tap. The work
 * sits in the static bindButton, so the footer subclass and other callers style a button the same
 * way.
 */
package databinding;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.ActionButtonItem;

public class ItemAwardsButtonBinding extends RowBinding<ActionButtonItem> {
    public ItemAwardsButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ActionButtonItem.class);
    }

    @Override
    protected void apply(ActionButtonItem item) {
        // The layout must hold a TextView with id awards_button.
        bindButton(find(R.id.awards_button), item);
    }


    /**
     * Label, style (background and padding) and tap of an awards button.
     */
    static void bindButton(TextView button, ActionButtonItem item) {
        BindingAdapters.text(button, item.getLabel());
        ActionButtonItem.ButtonStyle style = item.getStyle();
        button.setBackground(style.getBackground());
        Rect padding = style.getPadding();
        // All four sides come from the style's Rect and replace any padding set in the layout.
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        BindingAdapters.click(button, item::onClick);
    }
}

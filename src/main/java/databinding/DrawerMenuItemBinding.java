/*
 * Fills a side-menu or more-menu row from a MenuEntry: title text, icon, and an optional badge.
 * Colours apply only to MenuItem2 and LinkItem entries, and only MenuItem2 supplies a badge count.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.menu2.LinkItem;
import app.menu2.MenuEntry;
import app.menu2.MenuItem2;

/**
 * A side-menu or more-menu row (variable 8 = a MenuEntry): title, icon, colours and badge; the host sets the tap.
 */
public class DrawerMenuItemBinding extends RowBinding<MenuEntry> {
    public DrawerMenuItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, MenuEntry.class);
    }

    @Override
    protected void apply(MenuEntry item) {
        // The later setTextColor and setColorFilter calls are not null-checked, so MenuItem2 and
        // LinkItem rows need drawer_title and drawer_icon in their layout.
        TextView title = find(R.id.drawer_title);
        // An entry without a title object clears the text.
        BindingAdapters.text(title, item.getTitle() != null ? item.getTitle().getTitle() : null);
        ImageView icon = find(R.id.drawer_icon);
        BindingAdapters.imageUrl(icon, item.getIconName());
        // Starts at 0 for entries other than MenuItem2, which keeps their badge hidden.
        int badge = 0;
        if (item instanceof MenuItem2) {
            MenuItem2 menuItem = (MenuItem2) item;
            title.setTextColor(menuItem.getTextColour());
            icon.setColorFilter(menuItem.getIconColour());
            badge = menuItem.getBadgeCount();
        } else if (item instanceof LinkItem) {
            title.setTextColor(((LinkItem) item).getTextColour());
            icon.setColorFilter(((LinkItem) item).getIconColour());
        }
        // A count of 3 shows "3". A count of 0 or below passes null, which textOrGone turns into
        // an empty, hidden badge.
        BindingAdapters.textOrGone(find(R.id.drawer_badge), badge > 0 ? String.valueOf(badge) : null);
    }
}

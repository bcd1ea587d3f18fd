package com.fenvaza.mallcomm;

import android.view.Menu;
import android.view.MenuItem;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * The actions of an options menu. Each action type is the menu item whose id is named
 * "action_" + the type's name in lower case, e.g. Information is R.id.action_information.
 * Each has the icon its action bar button shows.
 */
public class ActionMenu
{
    public enum ActionType
    {
        Refresh(android.R.drawable.ic_popup_sync),
        Search(android.R.drawable.ic_menu_search),
        Document(android.R.drawable.ic_menu_agenda),
        Share(android.R.drawable.ic_menu_share),
        Done(android.R.drawable.ic_menu_save),
        Cancel(android.R.drawable.ic_menu_close_clear_cancel),
        Information(android.R.drawable.ic_menu_info_details);

        private final int iconResId;

        ActionType(int iconResId)
        {
            this.iconResId = iconResId;
        }

        public int getIconResId()
        {
            return iconResId;
        }

        public int getItemId()
        {
            return MallcommApplication.getInstance().getResources().getIdentifier(
                    "action_" + name().toLowerCase(Locale.ROOT), "id", R.class.getPackage().getName());
        }
    }

    private final Menu menu;

    public ActionMenu(Menu menu)
    {
        this.menu = menu;
    }

    /**
     * Shows each of the given actions that the filter accepts and hides the others.
     */
    public void filterActions(Predicate<ActionType> filter, ActionType... types)
    {
        for (ActionType type : types)
        {
            MenuItem item = menu.findItem(type.getItemId());
            if (item != null)
                item.setVisible(filter.test(type));
        }
    }

    public Menu getActions()
    {
        return menu;
    }
}

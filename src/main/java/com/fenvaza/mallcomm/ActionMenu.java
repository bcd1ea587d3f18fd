package com.fenvaza.mallcomm;

import android.view.Menu;
import android.view.MenuItem;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * The actions of an options menu. Each action type is the menu item whose id is named
 * "action_" + the type's name in lower case, e.g. Information is R.id.action_information.
 */
public class ActionMenu
{
    public enum ActionType
    {
        Refresh, Search, Document, Share, Done, Cancel, Information;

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

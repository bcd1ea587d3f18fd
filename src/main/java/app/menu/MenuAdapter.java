/*
 * Drives a navigation menu built on an expandable adapter: an optional group of account rows,
 * followed by one group holding a single menu-list row. Whether the account group exists is fixed
 * when the adapter is created. getCount, getItemCount, isItemEnabled and the position and id
 * mappings all branch on that flag, and shift indices by one when the account group is absent.
 * Account rows read the account list and the active account from the SessionManager2 singleton,
 * and save a tapped account back through it. Style and saved list state arrive through
 * setMenuState, which rebinds everything; while no style is set, the header theme is skipped and
 * rows use the default separator colour.
 */
package app.menu;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import menu.holder.AccountHeaderHolder;
import menu.holder.BaseViewHolder;
import menu.holder.ContentViewHolder;
import menu.holder.ListItemHolder;
import menu.holder.MenuListHolder;
import menu.holder.TitleViewHolder;

import app.menu2.MenuConfig;
import app.menu2.MenuHeaderStyle;

import app.model.UserProfile;

import app.adapter.ExpandableAdapter;

public class MenuAdapter extends ExpandableAdapter<ListItemHolder, BaseViewHolder> {

    /**
     * Separator colour for account rows; setMenuState sets it back to the default whenever it
     * receives a null style.
     */
    private int selectedColor = MenuHeaderStyle.DEFAULT_SEPARATOR_COLOUR;
    public boolean expanded = false;
    private final Context context;
    private MenuConfig menuStyle;
    private Parcelable savedSelection;
    private final NavigationTarget callbacks;
    private Parcelable savedState;
    private MenuListHolder listHolder;
    /**
     * Read once from SessionManager2.hasNoPendingAccount() when the adapter is created; nothing
     * here updates it, so the group layout stays the same for the adapter's lifetime.
     */
    private boolean hasAccounts = SessionManager2.hasNoPendingAccount();

    public MenuAdapter(Context context, NavigationTarget callbacks) {
        // Stable ids work because getItemId gives the menu-list group the same id, 1, whether or
        // not the account group is present.
        this.setHasStableIds(true);
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Saves the tapped account through the SessionManager2 singleton.
     */
    private static void selectAccount(UserProfile account, View view) {
        SessionManager2.getInstance().saveAccount(account);
    }

    @Override
    public int getCount(int position) {
        // With the account group present, group 0 lists accounts and group 1 holds the single
        // menu-list row; without it, group 0 is the menu list.
        if (hasAccounts) {
            if (position == 0) {
                // The account list is only shown when there is more than one account
                SessionManager2 sm = SessionManager2.getInstance();
                return sm.accounts.size() > 1 ? sm.accounts.size() : 0;
            }
            if (position == 1) {
                return 1;
            }
        } else {
            if (position == 0) {
                return 1;
            }
        }

        // Any other group has no children.
        return 0;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int userPosition, int childPosition, int viewType) {
        // View type 0 is an account row; childPosition indexes straight into sm.accounts, so it
        // relies on getCount having reported that list's size.
        if (viewType == 0) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.separatorView.setBackgroundColor(this.selectedColor);
            SessionManager2 sm = SessionManager2.getInstance();
            UserProfile account = sm.accounts.get(childPosition);
            viewHolder.titleView.setText(account.getInlineLabel());
            Logger.log("LOGO", account.centreLogo);
            MediaScanner.getInstance().loadUrl(account.centreLogo).into(viewHolder.logoView);
            // An account counts as active only when both localId and centreId match the active
            // account, and only then gets the selected font.
            if (account.localId == sm.activeAccount.localId && account.centreId == sm.activeAccount.centreId) {
                viewHolder.titleView.setFontName(MallcommApplication.getStringRes(R.string.font_more_menu_account_selected));
            } else {
                viewHolder.titleView.setFontName(MallcommApplication.getStringRes(R.string.font_more_menu_account));
            }
            // The listener captures this row's account, so binding a recycled view replaces it
            // with the new row's account.
            viewHolder.itemView.setOnClickListener(view -> selectAccount(account, view));
        } else {
            MenuListHolder menuListHolder = (MenuListHolder) holder;
            // On every bind, the menu row receives the current style and both saved parcelables,
            // selection first.
            menuListHolder.setUserData(this.menuStyle);
            menuListHolder.restoreState(this.savedSelection, this.savedState);
        }
    }

    @Override
    public void bindHeader(ListItemHolder holder, int position, int offset) {
        // Only the header at offset 0 is an account header; other headers are placeholders and get
        // no binding.
        if (offset == 0) {
            AccountHeaderHolder header = (AccountHeaderHolder) holder;
            if (menuStyle != null && header != null) {
                header.applyTheme(this.menuStyle, this);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_store, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list, parent, false);
            Logger.log("ADAPTER", "Store the menuListHolder.*");
            // Keeps the most recently created menu-list holder for getListHolder, which returns
            // null until one has been created.
            listHolder = new MenuListHolder(view, callbacks);
            return listHolder;
        }
    }

    @Override
    public ListItemHolder createHeaderHolder(ViewGroup parent, int position) {
        if (position == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header_main, parent, false);
            return new AccountHeaderHolder(view, callbacks);
        } else {
            // Every other header position gets an empty placeholder view.
            return new ContentViewHolder(new View(this.context));
        }
    }

    /**
     * Stores the flag and rebinds all rows.
     */
    public void setExpanded(boolean expandedNew) {
        expanded = expandedNew;
        this.notifyDataSetChanged();
    }

    /**
     * The third argument is kept as savedSelection and the second as savedState; bindViewHolder
     * passes them to restoreState in that order, selection first.
     */
    public void setMenuState(MenuConfig menuStyle, Parcelable state, Parcelable savedState) {
        this.menuStyle = menuStyle;
        savedSelection = savedState;
        this.savedState = state;

        if (menuStyle != null) {
            // A non-null style must carry a header, because its separatorColour is read directly.
            this.selectedColor = menuStyle.header.separatorColour;
        } else {
            this.selectedColor = MenuHeaderStyle.DEFAULT_SEPARATOR_COLOUR;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(ListItemHolder holder, int position, int childPos, int positionInExpandableAdapter, boolean selectedGroup) {
        // Every child is selectable, whatever its group or position.
        return true;
    }

    @Override
    public boolean isItemEnabled(int viewType) {
        // With the account group present, only view type 1, the menu list, is enabled; without it,
        // every type is.
        if (hasAccounts) {
            return viewType == 1;
        }

        return true;
    }

    // Without the account section, positions are shifted by one
    @Override
    public int toChildPosition(int groupPos, int flatPos) {
        // Example: with no account group, group 0 maps to 1, the same index the menu list has when
        // accounts are shown.
        return (!hasAccounts ? groupPos + 1 : groupPos);
    }

    @Override
    public long getChildItemId(int groupPos, int childPos) {
        // A child's id is its index within the group, so the same ids appear in different groups.
        return childPos;
    }

    @Override
    public int getItemCount() {
        // Two groups when accounts are shown, otherwise only the menu list.
        return hasAccounts ? 2 : 1;
    }

    @Override
    public int toAdapterPosition(int flatPos) {
        // Applies the same one-step shift to flat positions as toChildPosition does to groups.
        return (!hasAccounts ? flatPos + 1 : flatPos);
    }

    public MenuListHolder getListHolder() {
        return listHolder;
    }

    @Override
    public long getItemId(int position) {
        // Without accounts, position 0 returns 1, so the menu-list group keeps id 1 in both
        // layouts.
        return (!hasAccounts ? position + 1 : position);
    }
}

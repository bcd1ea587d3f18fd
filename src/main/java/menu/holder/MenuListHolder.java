/*
 * Hosts the menu RecyclerView and wires a MenuAdapter inside an ExpandableAdapter wrapper, which
 * RecyclerBinder then binds, with a LinearLayoutManager for layout. Menu data arrives through
 * setUserData. The expand state and the layout manager's scroll state are saved and restored
 * separately as Parcelables. If the layout has no menuList view, nothing is created, and every
 * other method does nothing or returns null.
 */
package menu.holder;

import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;

import app.menu2.MenuConfig;

import menuadapter.MenuAdapter;

import expandable.ExpandableAdapter;

import app.listing.RecyclerBinder;

/**
 * Holds the menu RecyclerView, set up in the constructor with a
 * MenuAdapter. To update the data call setUserData.
 */
public class MenuListHolder extends BaseViewHolder implements  ExpandableAdapter.ExpandStateListener, ExpandableAdapter.SwipeStateListener {

    private RecyclerView menuList;
    private MenuAdapter menuAdapter;

    private RecyclerBinder recyclerBinder;
    private ExpandableAdapter expandManager;
    private LinearLayoutManager linearLayoutManager;

    public MenuListHolder(View itemView, NavigationTarget navigationTarget) {
        super(itemView);

        menuList = itemView.findViewById(R.id.menuList);

        // Without a menuList the fields stay null; the save, restore and setUserData methods each
        // check for that.
        if(menuList != null) {
            linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            expandManager = new ExpandableAdapter(null);
            expandManager.setExpandStateListener(this);
            expandManager.setSwipeStateListener(this);
            recyclerBinder = new RecyclerBinder();
            menuAdapter = new MenuAdapter(navigationTarget);

            // The adapter chain runs from inside out: MenuAdapter, then the expandable wrapper,
            // then RecyclerBinder's binding. The RecyclerView gets the outermost adapter.
            RecyclerView.Adapter wrappedAdapter = recyclerBinder.bind(expandManager.wrap(menuAdapter));

            menuList.setLayoutManager(linearLayoutManager);
            menuList.setAdapter(wrappedAdapter);
            menuList.setHasFixedSize(false);

            // The binder and the expand manager are attached only after the list has its layout
            // manager and adapter.
            recyclerBinder.attach(menuList);
            expandManager.attachTo(menuList);
        }
    }

    public Parcelable saveExpandState() {
        return (expandManager!=null) ? expandManager.saveState() : null;
    }

    /**
     * Despite its name, this returns the LinearLayoutManager's saved state, that is, the list's
     * scroll position.
     */
    public Parcelable saveSwipeState() { return (linearLayoutManager!=null) ? linearLayoutManager.onSaveInstanceState() : null; }

    /**
     * Either state may be null. Each is restored only when both the state and its component exist,
     * with the expand state restored before the scroll position.
     */
    public void restoreState(Parcelable expandState, Parcelable swipeState) {
        Logger.debug("ADAPTER","restore state");
        if (expandState!=null && (expandManager!=null)) {
            Logger.debug("ADAPTER","restore expanding");
            expandManager.restoreState(expandState);
        }
        if (swipeState!=null && linearLayoutManager!=null) {
            Logger.debug("ADAPTER", "restore swiping");
            linearLayoutManager.onRestoreInstanceState(swipeState);
        }
    }

    public void setUserData(MenuConfig menuConfig) {
        // A null config is ignored rather than clearing the menu.
        if (menuConfig != null && menuAdapter !=null) {
            menuAdapter.applyData(menuConfig);
        }
    }

    @Override
    public void onItemExpandChanged(int groupPosition, boolean isExpanded, Object payload) {
    }

    @Override
    public void onItemSwipeChanged(int groupPosition, boolean isSwiped, Object payload) {
    }
}

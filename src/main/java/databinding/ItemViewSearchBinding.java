/*
 * Binds a search row from a SearchState. Each of the state's LiveData values is read under its own
 * slot (0 to 6), so any of them changing rebinds the row. The values set the search view's
 * listener, visibility, open state, query, padding and icons. Two slots sharing a number would
 * make one registration replace the other.
 */
package databinding;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenvaza.mallcomm.views.AppSearchView;
import com.mallcommapp.savills.brightonmarina.R;

import uistate.SearchState;

public class ItemViewSearchBinding extends RowBinding<SearchState> {
    public ItemViewSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, SearchState.class);
    }

    @Override
    protected void apply(SearchState item) {
        AppSearchView search = find(R.id.view_search);
        // Slot 0 registers the listener data, so a new listener is bound on change.
        AppSearchView.bindSearchCallback(search, live(0, item.getSearchListener()));
        // An active search (the list's search action, or the search page) shows the box open.
        boolean active = isTrue(6, item.getActive());
        // While the search is active, visible2 is not read and the view is forced visible.
        AppSearchView.bindVisible(search, active ? Boolean.TRUE : live(1, item.getVisible2()));
        // The row takes room only while its search box shows.
        getRoot().setVisibility(search.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // The box is only opened when it is still iconified, so a box that is already open is left
        // alone.
        if (active && search.isIconified()) {
            search.setIconified(false);
        }
        AppSearchView.setQueryIfChanged(search, live(2, item.getQuery()));
        Rect padding = live(3, item.getPadding());
        // Null padding, icon or trailing icon leaves the view's current value in place.
        if (padding != null) {
            getRoot().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        Drawable icon = live(4, item.getIcon());
        if (icon != null) {
            AppSearchView.setSearchButtonDrawable(search, icon);
        }
        Drawable trailing = live(5, item.getTrailingIcon());
        if (trailing != null) {
            AppSearchView.setCloseButtonDrawable(search, trailing);
        }
    }
}

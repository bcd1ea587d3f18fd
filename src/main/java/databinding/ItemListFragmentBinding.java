/*
 * Binds a list page from a ListHost plus two inputs kept in fields: the search state for the
 * search include and the empty-state model for the empty include. Each setter stores its value and
 * calls requestRebind. executeBindings then pushes both values into their includes before the base
 * class pass runs. apply sets the header title and the visibility of the filter bar from the host.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import pages.ListHost;
import uistate.EmptyStateViewModel;
import uistate.SearchState;

/**
 * A list page: header title, search box (searchState), filter bar, list, empty state (listOptions) and footer stub.
 */
public class ItemListFragmentBinding extends RowBinding<ListHost> {
    /**
     * Nested bindings resolved once in the constructor and reused on every pass.
     */
    private final ViewDataBinding search;
    private final ViewDataBinding empty;
    /**
     * Null until setSearchState is called; it is passed to the include as it is.
     */
    private SearchState searchState;
    private EmptyStateViewModel listOptions;

    public ItemListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ListHost.class);
        search = include(R.id.search_view);
        empty = include(R.id.list_empty_include);
    }

    public void setListHost(ListHost listHost) {
        setItem(listHost);
    }

    public void setSearchState(SearchState searchState) {
        this.searchState = searchState;
        requestRebind();
    }

    public void setListOptions(EmptyStateViewModel listOptions) {
        this.listOptions = listOptions;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        bindInclude(search, ID_MAIN, searchState);
        bindInclude(empty, ID_MAIN, listOptions);
        // The includes are bound first, and then the base class binding runs.
        super.executeBindings();
    }

    @Override
    protected void apply(ListHost item) {
        BindingAdapters.textOrGone(find(R.id.list_header_title), item.isHeaderVisible() ? item.getHeaderTitle() : null);
        // The filter header view follows isFiltersVisible on each bind.
        BindingAdapters.visible(find(R.id.recycler_view_header), item.isFiltersVisible());
    }
}

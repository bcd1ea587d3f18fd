package pages;

import common.Identifiable;

/**
 * What a list page's layout reads from its page: whether the page header, the filter bar and the
 * search bar show, the header's title, and the refresh it starts. A host made without a page shows
 * the filter bar only.
 */
public class ListHost implements Identifiable {
    private final int id;
    private final BasePageFragment page;

    public ListHost(BasePageFragment page) {
        this.id = -1;
        this.page = page;
    }

    public ListHost(int id) {
        this.id = id;
        this.page = null;
    }

    @Override
    public int getId() {
        return id;
    }

    public boolean isHeaderVisible() {
        return page != null && page.showsPageHeader();
    }

    public String getHeaderTitle() {
        return page != null ? page.getTitle() : null;
    }

    public boolean isFiltersVisible() {
        return page == null || page.showsFilters();
    }

    public boolean isSearchBarVisible() {
        return page != null && page.hasSearchBar();
    }

    public void onRefresh() {
        if (page != null) {
            page.onRefresh();
        }
    }
}

/*
 * Runs searches for a list screen and fills it with the results. Each query string from the search
 * bar is queued and handled one at a time by a single chain of ApiCalls. A blank query clears
 * everything; on fast-search devices, a query that extends the last successful one is filtered
 * against the list already shown; any other query goes to the server. Server results are merged
 * with the stores from a lazily loaded store index that match the text, grouped under section
 * headers and built into resultsHolder, the adapter this fragment hands to its list. When the
 * layout holds a search view, a horizontal row of matching category buttons is inserted after it
 * and kept in step through SearchListController.
 */
package search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import accounts.AccountProfile;

import app.api.ApiEndpoints;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import listing.Searchable;

import app.items.FavouriteStoreItem;
import app.items.FilterBuilder;
import app.items.ItemFactory2;

import app.listing.ListFragment;

import data.LocalApi;

import app.model.Category;
import app.model.FeedItem;
import app.model.Store;

import pages.BasePageFragment;
import pages.ListItem;
import pages.PageAdapter;

import network.ApiCall;
import api.ApiResponse;
import network.ResultStatus;

import app.model.response.DeltaResponse;
import app.model.response.StoreListResponse;

import uistate.SectionHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchFragment extends ListFragment {
    /**
     * Null until onCreateView finds the search view, so every use checks it first. A null
     * controller counts as having no button results.
     */
    private SearchListController searchListController;
    /**
     * Same instance that createAdapter() returns, so the FilterBuilder that writes into it fills
     * the visible list.
     */
    private final ItemFactory2 resultsHolder = new ItemFactory2();
    /**
     * Fixed for the fragment's life. When true, live typed queries are searched instead of
     * submitted ones, and local prefix filtering is enabled in resolveSearch().
     */
    private final boolean useFastSearch = DeviceUtils.supportsFastSearch();
    /**
     * Filled on the first server result and kept only when that load succeeds, so a failed load is
     * retried on the next server search. It is never cleared afterwards.
     */
    private StoreListResponse cachedIndex = null;
    /**
     * Last query whose server response carried data; null forces the next query to the server.
     */
    private String lastQuery = null;
    boolean attached = false;
    /**
     * Together with searchRunning, keeps at most one processing chain alive. enqueueSearch starts
     * a chain only when the flag flips from false to true, and onSearchDone keeps it going while
     * queries remain.
     */
    private final ConcurrentLinkedQueue<SearchQuery> pendingQueries = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean searchRunning = new AtomicBoolean(false);

    /**
     * Holds one queued search text, which is null when the observed query has no value.
     */
    static class SearchQuery {
        String query;

        SearchQuery(String str) {
            this.query = str;
        }

        String getQuery() {
            return this.query;
        }

        /**
         * Null and "" count as blank. A string of spaces does not, so it goes on to a search.
         */
        boolean isBlank() {
            String str = this.query;
            return str == null || str.length() == 0;
        }
    }

    /**
     * Completes at once with a success response and then clears the screen through showEmptyState,
     * with no network request.
     */
    private ApiCall<Void> emptySearch() {
        return new ApiCall<Void>(ResultStatus.Success::toResponse).then(apiResponse -> showEmptyState(apiResponse));
    }

    /**
     * Gathers the list categories of every viewable store-list category into a LinkedHashSet,
     * which drops duplicates but keeps first-seen order: A,B and B,C give A,B,C. With none found,
     * it returns an empty store list without calling LocalApi. Otherwise it runs getStoresFor
     * synchronously and returns its response.
     */
    private static ApiResponse loadSearchResults() {
        AccountProfile profileAccount = SessionManager2.getInstance().getProfileAccount();
        List<Category> findCategories = CategoryManager.getInstance().findCategories(storeCategory -> isStoreListSegue(storeCategory));
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Category category : findCategories) {
            linkedHashSet.addAll(category.getSettings().getListCategories());
        }
        return linkedHashSet.isEmpty() ? ResultStatus.Success.toResponse().withData(new StoreListResponse(Collections.emptyList())) : LocalApi.getInstance().getStoresFor(profileAccount, new ArrayList<>(linkedHashSet)).execute();
    }

    /**
     * Wraps loadSearchResults in an ApiCall; onSearchResult runs it with execute() to fill
     * cachedIndex.
     */
    private ApiCall<StoreListResponse> loadAllStores() {
        return new ApiCall<>(() -> loadSearchResults());
    }

    /**
     * All three conditions must hold: a non-null type name, the store-list type, and view
     * permission.
     */
    private static boolean isStoreListSegue(Category category) {
        return category.getTypeName() != null && category.getType() == SegueKey.segue_store_list && category.permissionToView;
    }

    /**
     * Resets the buttons, the filters and lastQuery, so the next non-blank query goes to the
     * server. It then shows the empty-search text with the empty flag set to true.
     */
    private void showEmptyState(ApiResponse apiResponse) {
        if (!isActivityGone()) {
            if (this.searchListController != null) {
                this.searchListController.clearSearch();
            }
            clearFilters();
            this.lastQuery = null;
            this.listOptions.update(true, getCategory(), getEmptyTitle(), MallcommApplication.getStringRes(R.string.empty_search_subtitle), getEmptyAction());
            finishLoading();
        }
    }

    private boolean isActivityGone() {
        // Always false until onAttach() sets attached. After that it is true once the activity is null
        // or finishing, and the result handlers then do nothing.
        return this.attached && (getActivity() == null || getActivity().isFinishing());
    }

    /**
     * Sends the text to the content search endpoint and handles the reply with that same text, so
     * the results and lastQuery match the query that produced them.
     */
    private ApiCall<DeltaResponse> searchStores(final String str) {
        return ApiEndpoints.ContentEndpoints.searchContent(str).then(apiResponse -> onSearchResult(str, apiResponse));
    }

    /**
     * Does nothing once the activity is gone. Otherwise it makes sure the store index is loaded.
     * Then, for a response with data, it builds the full list: matching stores first, then visible
     * feed items, each group under its own header.
     */
    private void onSearchResult(String str, ApiResponse apiResponse) {
        int matchCount;
        boolean empty;
        if (!isActivityGone()) {
            // Recorded only for a usable response, so a following prefix query can filter these
            // results locally; otherwise the next query goes to the server.
            this.lastQuery = apiResponse.isSuccess() && apiResponse.getData() != null ? str : null;
            AccountProfile profileAccount = SessionManager2.getInstance().getProfileAccount();
            // Loaded synchronously here, inside the response handler, and only while no index is
            // held.
            if (this.cachedIndex == null) {
                ApiResponse<StoreListResponse> stores = loadAllStores().execute();
                if (stores.isSuccess()) {
                    this.cachedIndex = stores.getData();
                }
            }
            // A response that is unsuccessful or has null data builds nothing. Of those, only a
            // response that reports an error shows the load error below.
            if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                if (this.searchListController != null) {
                    this.searchListController.search(str);
                }
                DeltaResponse deltaResponse = (DeltaResponse) apiResponse.getData();
                // buildFilters(false) runs before any binding is added, and attachListeners() runs
                // only after all of them.
                FilterBuilder builder = new FilterBuilder(this, this.resultsHolder);
                empty = false;
                builder.buildFilters(false);
                boolean booleanRes = MallcommApplication.getBooleanRes(R.bool.item_label_section_text_capitalise);
                matchCount = 0;
                int sectionIndex = 0;
                int storeCount = 0;
                if (this.cachedIndex != null) {
                    for (Store store : this.cachedIndex.stores) {
                        if (store.matches(str)) {
                            // The store header is added once, before the first matching store.
                            if (storeCount == 0) {
                                builder.createBinding(new SectionHeader(sectionIndex, SegueKey.segue_store_list.getDisplayName(), booleanRes));
                                sectionIndex++;
                            }
                            builder.wrapItem(new FavouriteStoreItem(profileAccount.id, getCategory(), store));
                            storeCount++;
                            matchCount++;
                        }
                    }
                }
                // The items header appears only when a store section exists. With 2 matching
                // stores and 3 visible items, this gives headers 0 and 1 and a matchCount of 5.
                // With no stores, the 3 items follow without a header.
                int itemCount = 0;
                for (FeedItem item : deltaResponse.getItems()) {
                    if (item.isVisible()) {
                        if (storeCount > 0 && itemCount == 0) {
                            builder.createBinding(new SectionHeader(sectionIndex, SegueKey.segue_standard_categorised.getDisplayName(), booleanRes));
                            sectionIndex++;
                        }
                        builder.wrap(profileAccount.id, getCategory(), item);
                        itemCount++;
                        matchCount++;
                    }
                }
                // The empty state is shown only when nothing matched and the button row also has
                // no results.
                if (matchCount == 0) {
                    if (this.searchListController == null || this.searchListController.isResultsEmpty()) {
                        empty = true;
                    }
                }
                this.listOptions.update(empty, getCategory(), MallcommApplication.getStringRes(R.string.no_result_found), "Please try a different search term", getEmptyAction());
                builder.attachListeners();
            } else if (apiResponse.hasError()) {
                showLoadError();
            }
            // Reached on every path while the activity is present, so the loading state always
            // ends.
            finishLoading();
        }
    }

    /**
     * Completes at once with success, then narrows the current list without sending a request.
     */
    private ApiCall<Void> filterLocalResults(String str) {
        return new ApiCall<Void>(ResultStatus.Success::toResponse).then(apiResponse -> onFilteredResult(str, apiResponse));
    }

    private void onFilteredResult(String str, ApiResponse apiResponse) {
        if (!isActivityGone()) {
            if (this.searchListController != null) {
                this.searchListController.search(str);
            }
            // Counts items in the list already shown. Items that are not Searchable always count
            // as matches.
            int countItemsMatching = countItemsMatching(listItem -> matchesQuery(str, listItem));
            boolean empty = true;
            if (countItemsMatching != 0 || (this.searchListController != null && !this.searchListController.isResultsEmpty())) {
                empty = false;
            }
            this.listOptions.update(empty, getCategory(), MallcommApplication.getStringRes(R.string.no_result_found), "Please try a different search term", getEmptyAction());
            finishLoading();
        }
    }

    private static boolean matchesQuery(String str, ListItem listItem) {
        Searchable searchable = listItem.getAs(Searchable.class);
        if (searchable != null) {
            return searchable.matches(str);
        }
        return true;
    }

    /**
     * Checks in order: blank, then a fast-search extension of lastQuery, then the server. With
     * lastQuery "caf", typing "cafe" or "caf" again filters locally, while "tea" goes to the
     * server. The chosen call runs synchronously and its response is returned.
     */
    private ApiResponse resolveSearch(SearchQuery query) {
        if (query.isBlank()) {
            return emptySearch().execute();
        }
        String text = query.getQuery();
        // A query that extends the previous one is narrowed down locally
        if (this.useFastSearch) {
            String str = this.lastQuery;
            if (str != null && text.startsWith(str)) {
                return filterLocalResults(text).execute();
            }
        }
        return searchStores(text).execute();
    }

    public static SearchFragment newInstance(String str) {
        SearchFragment searchFragment = new SearchFragment();
        // Passes null as the first argument to createArguments and the given string as the second.
        searchFragment.setArguments(BasePageFragment.createArguments(null, str));
        return searchFragment;
    }

    @Override
    public void loadArguments(Bundle bundle) {
        super.loadArguments(bundle);
        // Runs after the base class has read the bundle, then points the list at the app search
        // target.
        setListData(SegueKey.app_search.toTarget(requireContext()));
    }

    @Override
    public void onDestroyView() {
        // Cleared with the view, so the first query after the view is rebuilt goes to the server
        // instead of the local filter.
        this.lastQuery = null;
        super.onDestroyView();
    }

    @Override
    protected PageAdapter createAdapter() {
        return this.resultsHolder;
    }

    @Override
    public boolean supportsRefresh() {
        return false;
    }

    @Override
    public boolean hasSearchBar() {
        return true;
    }

    @Override
    public boolean showsFilters() {
        return false;
    }

    /**
     * With fast search, every change to the typed query is queued; otherwise only submitted
     * queries are. Both observers are bound to this fragment's lifecycle.
     */
    @Override
    protected void setupRecycler(View view) {
        super.setupRecycler(view);
        this.searchState.activate();
        this.searchState.setVisible(true);
        if (this.useFastSearch) {
            this.searchState.getQuery().observe(this, this::enqueueSearch);
        } else {
            this.searchState.getSubmittedQuery().observe(this, this::enqueueSearch);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Queues the current query again. Its value may be null, which resolves as blank.
        enqueueSearch((String) this.searchState.getQuery().getValue());
    }

    /**
     * Takes at most one query per call. With an empty queue it returns success and does nothing.
     */
    private ApiResponse pollNextSearch() {
        SearchQuery poll = this.pendingQueries.poll();
        if (poll != null) {
            return resolveSearch(poll);
        }
        return ResultStatus.Success.toResponse();
    }

    /**
     * Keeps the chain going while queries remain, so every queued query runs in order, including
     * outdated ones: typing c, co, cof quickly runs three searches.
     */
    private void onSearchDone(ApiResponse apiResponse) {
        if (this.pendingQueries.size() == 0) {
            this.searchRunning.set(false);
        } else {
            runNextSearch();
        }
    }

    public void runNextSearch() {
        new ApiCall<>(() -> pollNextSearch()).enqueue(apiResponse -> onSearchDone(apiResponse));
    }

    /**
     * Shows loading before queueing. compareAndSet lets only the caller that finds no chain
     * running start one.
     */
    public synchronized void enqueueSearch(String str) {
        startLoading();
        this.pendingQueries.add(new SearchQuery(str));
        if (this.searchRunning.compareAndSet(false, true)) {
            runNextSearch();
        }
    }

    /**
     * Declines only the Search action; the base class decides all other actions.
     */
    @Override
    public boolean canHandleAction(ActionMenu.ActionType actionType) {
        if (actionType != ActionMenu.ActionType.Search) {
            return super.canHandleAction(actionType);
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attached = true;
    }

    /**
     * Inserts the button row directly after the search_view child of content_layout: with the
     * search view at index 1, the row goes to index 2. Without such a child, no controller is
     * created. A null view from the base class is returned untouched.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (view == null) {
            return view;
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        int i = 0;
        while (true) {
            if (i >= linearLayout.getChildCount()) {
                break;
            } else if (linearLayout.getChildAt(i).getId() == R.id.search_view) {
                RecyclerView recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.item_list_search_recycler_view, linearLayout, false);
                linearLayout.addView(recyclerView, i + 1);
                this.searchListController = new SearchListController(this, recyclerView);
                break;
            } else {
                i++;
            }
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Tag built from the category id, for example "SEARCH_LIST_42" for id 42.
     */
    @Override
    public String makeTag() {
        return "SEARCH_LIST_" + getCategory().getId();
    }
}

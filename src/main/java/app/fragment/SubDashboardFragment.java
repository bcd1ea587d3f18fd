/*
 * Shows the children of one category as a paged grid, finding the category through the id stored
 * in the fragment arguments. loadCategory runs from onResume, onShortRefresh and onRefresh. When
 * getCategory resolves the category locally, loadCategory fills the pager at once. Otherwise it
 * shows the refresh spinner and asks CategoryManager to fetch, and onItemsLoaded continues along
 * the same path. setupPager creates or reuses a DashboardPagerAdapter, pushes items, count key and
 * category id into it through updateItems, and wires a page indicator when there is more than one
 * page. The cached category and adapter are shared fields; clearButtons resets them so the next
 * load rebuilds both.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.MessageDialogs;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;
import com.viewpagerindicator.CirclePageIndicator;

import app.menu2.TabActionType;
import app.model.Category;
import app.resources2.AnalyticsTracker;
import app.resources2.DashboardPagerAdapter;

import counts.CountKey;

import java.util.List;

import api.ApiResponse;

public class SubDashboardFragment extends MallcommFragment {

    /**
     * Created lazily by setupPager and reused on later loads so the pager can keep its page;
     * onCreate and clearButtons set it to null to force a fresh one.
     */
    private DashboardPagerAdapter adapter;
    /**
     * Cached result of getCategory. Null means it was not looked up yet or was not found;
     * onItemsLoaded clears it so the lookup runs again after a fetch.
     */
    private Category category;
    /**
     * Copied from the "category_id" argument by getCategory and handed to the adapter.
     */
    private int categoryId;

    /**
     * Does nothing without a view, that is before onCreateView or after the view is gone. The info
     * text is hidden whenever an adapter exists, then shown again for a null or empty list. Its
     * message depends on the network, so an empty list with no connection reads as "no internet"
     * rather than "no items".
     */
    private void updateItems(List<Category> items) {
        View view = getView();
        if (view != null) {
            TextView infoTextView = (TextView) view.findViewById(R.id.info_text_view);
            if (infoTextView != null) {
                if (adapter != null) {
                    infoTextView.setVisibility(View.INVISIBLE);
                    adapter.items = items;
                    // The same sub-dashboard flag that filters the children also picks the count
                    // key.
                    adapter.countKey = CountKey.of(isSubDashboard());
                    adapter.categoryId = categoryId;
                }
                // Checked even when there is no adapter, so the empty message still appears.
                if (items == null || items.size() == 0) {
                    infoTextView.setVisibility(View.VISIBLE);
                    if (!new ApiHelper(getContext()).isNetworkAvailable()) {
                        infoTextView.setText(R.string.no_internet_connection);
                    } else {
                        infoTextView.setText(R.string.no_items_found);
                    }
                }
            } else {
                Logger.error("SubDashboardFragment", "Info_text_view is null!!!!");
            }
        }
    }

    /**
     * True only when a list target exists and is not enabled; with no target the result is false.
     * The flag is also passed to getVisibleChildren, so it decides which children are shown.
     */
    private boolean isSubDashboard() {
        NavigationTarget target = getListData();
        if (target != null) {
            Logger.log("SHOW_HIDDEN", "empty target: false");
            Logger.log("SHOW_HIDDEN", "isDashboard: " + target.isEnabled());
            return !target.isEnabled();
        }
        Logger.log("SHOW_HIDDEN", "empty target: true");
        return false;
    }

    /**
     * Drops the cached category and adapter and detaches the pager, so the next setupPager builds
     * a new adapter and starts at page 0 instead of restoring the current page.
     */
    private void clearButtons() {
        Logger.log("SubdashboardFragment", "clearButtons");
        category = null;
        adapter = null;
        if (getView() != null) {
            ViewPager pager = (ViewPager) getView().findViewById(R.id.viewPager);
            if (pager != null) {
                pager.setAdapter(null);
            }
        }
    }

    /**
     * The logo view lives in the activity layout. The view is touched only when a centre is set:
     * it is loaded and shown for a non-empty URL, or hidden when the URL is null or empty.
     */
    private void showCentreLogo() {
        Activity activity = getActivity();
        if (activity != null) {
            Logger.log("Dashboard", "getCentreLogo");
            AppCompatImageView centreLogo = (AppCompatImageView) activity.findViewById(R.id.centerLogo);
            if (centreLogo != null && MallcommApplication.isCentreSet()) {
                String url = ApiHelper.getDashboardLogoUrl();
                if (url != null && url.length() > 0) {
                    MediaScanner
                            .getInstance()
                            .loadUrl(url)
                            .into(centreLogo);
                    centreLogo.setVisibility(View.VISIBLE);
                } else {
                    centreLogo.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns early without an activity. The page to restore is read from the pager only when an
     * adapter already exists; a newly created adapter starts at page 0.
     */
    private void setupPager(final List<Category> items) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        boolean refreshAdapter = false;
        int currentItem = 0;
        if (adapter == null) {
            adapter = new DashboardPagerAdapter();
            refreshAdapter = true;
        } else {
            currentItem = pager.getCurrentItem();
        }
        updateItems(items);
        pager.setAdapter(adapter);
        if (refreshAdapter) {
            // Only a newly created adapter gets notifyDataSetChanged() here; onDataReady calls it for one that
            // already exists.
            adapter.notifyDataSetChanged();
        }
        // nine items per page
        int size;
        // Example: 10 items give ceil(10 / 9.0) = 2 pages, 9 items give 1 page and 0 items give 0
        // pages. A null list counts as one page. The indicator and page listener are set up only
        // for more than one page.
        if (items != null) {
            size = (int) Math.ceil(items.size() / 9d);
        } else {
            size = 1;
        }

        if (size > 1) {
            // The saved page is restored only if it still exists. For example, page index 2 is
            // skipped when the list now fills 2 pages (indices 0 and 1).
            if (currentItem < size) {
                pager.setCurrentItem(currentItem);
            }
            CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.indicator);

            indicator.setViewPager(pager);

            final CirclePageIndicator spinnerIndicator = indicator;
            // This listener takes the pager's page-change slot, so it forwards every event to the
            // indicator itself. Swipe refresh is enabled only in scroll state 0 (idle), so
            // dragging between pages does not start a pull-to-refresh.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int pos) {
                    spinnerIndicator.onPageScrollStateChanged(pos);
                    setRefreshEnabled(pos == 0);
                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {
                    spinnerIndicator.onPageScrolled(pos, arg1, arg2);
                }

                @Override
                public void onPageSelected(int pos) {
                    spinnerIndicator.onPageSelected(pos);
                }
            });
        }
        // The centre logo is shown only when this resource flag is set.
        if (MallcommApplication.getBooleanRes(R.bool.subdashboard_centre_logo_active)) {
            showCentreLogo();
        }
        hideRefreshing();
    }

    /**
     * Callback for the fetch started by loadCategory. Clearing the cached category makes
     * getCategory look the category up again. If it is still missing, the pager is set up with
     * null, which gives one page and the empty message.
     */
    private void onItemsLoaded(ApiResponse e) {
        category = null;
        if (getCategory() != null) {
            refreshWhenReady();
            setupPager(category.getVisibleChildren(isSubDashboard()));
        } else {
            setupPager(null);
        }
        hideRefreshing();
    }

    /**
     * Only the id is stored; the fragment resolves the category later through getCategory, so the
     * category passed here must not be null.
     */
    public static SubDashboardFragment newInstance(Category category) {
        SubDashboardFragment subDashboardFragment = new SubDashboardFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("category_id", category.id);
        subDashboardFragment.setArguments(arguments);
        return subDashboardFragment;
    }

    /**
     * Limits category analytics to one log per instance across reattachments. It stays false when
     * the category cannot be resolved at attach time, so a later attach tries again.
     */
    private boolean analyticsSent = false;
    /**
     * The message dialog is shown only on the first onActivityCreated that has a resolvable
     * category.
     */
    private boolean firstCreate = true;

    private void sendAnalytics() {
        if (getCategory() != null) {
            AnalyticsTracker.logCategory(getContext(), category);
            analyticsSent = true;
        }
    }

    /**
     * The category is reloaded on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCategory();
    }

    /**
     * Clears first so the reload builds a new adapter and starts at page 0.
     */
    @Override
    public void onShortRefresh() {
        clearButtons();
        loadCategory();
    }

    /**
     * For example, category id 42 gives the picked tab name followed by "/category/42". "?" is
     * used while the category cannot be resolved. Calling this may trigger the category lookup.
     */
    @Override
    public String getScreenName() {
        if (getCategory() != null) {
            return TabActionType.PICKED.getName() + "/category/" + category.id;
        }
        return TabActionType.PICKED.getName() + "/category/?";
    }

    /**
     * Reads the field directly without a lookup, so the title is null until something else has
     * called getCategory.
     */
    @Override
    public String getTitle() {
        if (category != null) {
            return category.name;
        }
        return null;
    }

    /**
     * Notifies an existing adapter; setupPager notifies only one it has just created.
     */
    @Override
    public void onDataReady() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstCreate && getCategory() != null) {
            MessageDialogs.showMessage(getActivity(), category);
            firstCreate = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!analyticsSent) {
            sendAnalytics();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = null;
    }

    /**
     * Lazy lookup. While the category is not found, every call asks CategoryManager again. Without
     * the "category_id" argument the result is null and categoryId keeps its previous value.
     */
    public Category getCategory() {
        if (category == null) {
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("category_id")) {
                categoryId = arguments.getInt("category_id");
                category = CategoryManager.getInstance().getCategoryById(categoryId);
            }
        }
        return category;
    }

    /**
     * Any exception from the lookup or pager setup is printed and swallowed, so a failed load
     * leaves the screen as it was.
     */
    public void loadCategory() {
        try {
            Logger.log("SubdashboardFragment", "init()");
            if (getCategory() == null) {
                showRefreshing();
                CategoryManager.getInstance().fetchWith(e -> onItemsLoaded(e));
            } else {
                refreshWhenReady();
                setupPager(category.getVisibleChildren(isSubDashboard()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swipe refresh is wired to the freshly inflated root, which setRefreshEnabled and the
     * show/hide refresh calls later act on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_dashboard, container, false);
        initSwipeRefresh(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean canRefreshLong() {
        return true;
    }

    @Override
    public boolean isListEmpty() {
        return true;
    }

    /**
     * Reloads without clearing, so an existing adapter is reused and the current page is kept when
     * it still exists.
     */
    @Override
    public void onRefresh() {
        loadCategory();
    }
}

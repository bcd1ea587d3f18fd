/*
 * Shows the account's favourites as a list grouped into titled sections. loadData runs on
 * AsyncRunner: in the background it reads the stored favourites and fetches each store or stream
 * item with blocking calls into a SectionBuilder. On completion it turns those sections into
 * header and item rows through a FilterBuilder. Data-change events set refreshPending; while the
 * fragment is visible they also post a delayed reload, and otherwise the reload happens on the
 * next onStart or onResume. The static dataSource is shared by every instance: a pause sets it to
 * REMOTE_OFFLINE for the next load, and each finished load sets it to DEFAULT.
 */
package app.screens;

import android.os.Bundle;
import android.os.Handler;

import app.items.FavouriteStoreItem;
import app.items.FilterBuilder;
import app.items.ItemFactory2;
import app.listing.ListFragment;
import app.model.Category;
import app.model.FeedItem;
import app.model.StreamType;
import app.model.Store;
import uistate.SectionHeader;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.DBFavourite;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import accounts.AccountProfile;

import events.DataChangeEvent;

import pages.PageAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import data.Api;
import data.DataSource;
import data.LocalApi;

import api.ApiResponse;
import net.AsyncRunner;
import net.TaskCallback;

public class FavouritesFragment
        extends ListFragment {

    /**
     * Static, so all instances share it. It starts as REMOTE_OFFLINE, is set back to that on every
     * pause and becomes DEFAULT after each completed load. doInBackground reads it to decide
     * whether to request the locals list, and passes it to each stream fetch.
     */
    private static DataSource dataSource = DataSource.REMOTE_OFFLINE;

    /**
     * Posts and cancels the delayed refreshTask; the no-argument Handler binds to the Looper of
     * the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Set by onDataChanged and cleared at the start of loadData, so a change that arrives while
     * the list is hidden is applied when onStart or onResume next runs.
     */
    private boolean refreshPending = false;
    private final ItemFactory2 adapter = new ItemFactory2();
    /**
     * Kept as one Runnable instance so that removeCallbacks in onDataChanged can find and cancel
     * the earlier post.
     */
    private Runnable refreshTask = this::loadData;

    /**
     * No category is passed here; loadArguments sets it from SegueKey.app_favourites.
     */
    public static FavouritesFragment newInstance(String title) {
        FavouritesFragment result = new FavouritesFragment();
        Bundle data = createArguments(null, title);
        result.setArguments(data);
        return result;
    }

    @Override
    public void loadArguments(Bundle arguments) {
        super.loadArguments(arguments);
        // The category in the arguments is not used; the favourites category is always built from
        // SegueKey.app_favourites.
        Category category = SegueKey.app_favourites.toCategory(requireContext());
        setCategory(category);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("TAB", "onResume: Favourites");
        // onStart and onResume both check the flag. loadData clears it synchronously, so when both
        // run, only the first one reloads.
        if (refreshPending) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        // Makes the first load after a return to this screen use REMOTE_OFFLINE instead of
        // DEFAULT.
        dataSource = DataSource.REMOTE_OFFLINE;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("TAB", "onStart: Favourites");
        if (refreshPending) {
            loadData();
        }
    }

    @Override
    public void onDataChanged(DataChangeEvent event) {
        super.onDataChanged(event);
        refreshPending = true;
        // Each change within 2000 ms cancels the pending reload and posts again, so a burst gives
        // one reload 2 s after the last change. When isVisible() is false, refreshPending alone triggers
        // the reload.
        if (isVisible()) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 2000);
        }
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    /**
     * Reloads the list and returns true instead of calling the base implementation.
     */
    @Override
    public boolean onBackPressed() {
        loadData();
        return true;
    }

    @Override
    public String makeTag() {
        // getCategory must already be set by loadArguments. For example, a favourites category
        // with id 3 gives "FAVOURITES_LIST3", with no separator.
        return "FAVOURITES_LIST" + getCategory().getId();
    }

    /**
     * The LinkedHashMap keeps sections in the order of their first item, which follows the order
     * in which findByAccount returns the favourites. A key that is already present reuses its
     * section.
     */
    private class SectionBuilder {
        private LinkedHashMap<String, Section> sections = new LinkedHashMap<>();

        /**
         * Uses blocking execute() calls, so it runs only from doInBackground. A favourite whose
         * category id is positive but unknown to CategoryManager is skipped. Types other than
         * Local and Stream are ignored, and so are failed responses and null data.
         */
        public void loadFavourite(AccountProfile account, DBFavourite favourite, DataSource dataSource) {
            // Example: categoryId 0 passes at once. categoryId 12 passes only if CategoryManager
            // returns a category for 12.
            if ((favourite.getCategoryId() <= 0) || CategoryManager.getInstance().getCategoryById(favourite.getCategoryId()) != null) {
                switch (favourite.getType()) {
                    case Local: {
                        ApiResponse<Store> localResult = LocalApi.getInstance().getLocal(account, favourite.getItemId()).execute();
                        if (localResult.isSuccess()) {
                            Store store = localResult.getData();
                            if (store != null) {
                                addLocalItem(favourite, store);
                            }
                        }
                    }
                    break;
                    case Stream: {
                        // The request uses the favourites screen's category rather than the
                        // favourite's own category, plus the shared dataSource. Items whose
                        // isVisible is false are dropped.
                        ApiResponse<FeedItem> streamResult = Api.getInstance().getStream(account, getCategory(), favourite.getItemId(), dataSource).execute();
                        if (streamResult.isSuccess()) {
                            FeedItem feedItem = streamResult.getData();
                            if (feedItem != null && feedItem.isVisible()) {
                                addStreamItem(feedItem);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        /**
         * All favourites of one stream type share one section, keyed by the type's value and
         * titled with the type's title.
         */
        private void addStreamItem(FeedItem feedItem) {
            StreamType type = feedItem.streamType;
            Section section = getSection(type.value, type.getTitle());
            section.addItem(feedItem);
        }

        /**
         * Locals go into a shared "locals" section titled with the store list's display name. When
         * the favourite's category exists and has a name, the key becomes "locals_<id>" with that
         * name as the title. For example, category 7 gives the key "locals_7", so each named
         * category gets its own section.
         */
        private void addLocalItem(DBFavourite favourite, Store store) {
            String sectionKey = "locals";
            String sectionTitle = SegueKey.segue_store_list.getDisplayName();
            Category category = CategoryManager.getInstance().getCategoryById(favourite.getCategoryId());
            if (category != null && category.hasName()) {
                sectionKey += "_" + category.getId();
                sectionTitle = category.getName();
            }
            Section section = getSection(sectionKey, sectionTitle);
            section.addItem(store);
        }

        // Each new section starts with its title as the first entry
        private Section getSection(String key, String title) {
            Section section = sections.get(key);
            if (section == null) {
                section = new Section();
                section.addItem(title);
                sections.put(key, section);
            }
            return section;
        }

        /**
         * Flattens the sections in order. String entries become SectionHeaders numbered 0, 1, 2
         * and so on; Stores become FavouriteStoreItems; FeedItems are wrapped directly. Headers
         * count as rows, and every section gets at least one item as soon as it is created, so the
         * count is 0 only when there are no sections. Example: sections with 3 and 1 items give
         * headers 0 and 1 and a rowCount of 6.
         */
        int populateList(AccountProfile account, FilterBuilder filterBuilder) {
            int rowCount = 0;
            int sectionCount = 0;
            // Read once per populate and applied to every header.
            boolean isSectionCapital = MallcommApplication.getBooleanRes(R.bool.item_label_section_text_capitalise);
            for (Section sec : sections.values()) {
                for (Object o : sec.getItems()) {
                    if (o instanceof Store) {
                        filterBuilder.wrapItem(new FavouriteStoreItem(account.id, getCategory(), (Store) o));
                        rowCount++;
                    } else if (o instanceof FeedItem) {
                        filterBuilder.wrap(account.id, getCategory(), (FeedItem) o);
                        rowCount++;
                    } else if (o instanceof String) {
                        filterBuilder.createBinding(new SectionHeader(sectionCount++, (String) o, isSectionCapital));
                        rowCount++;
                    } else {
                        continue;
                    }
                }
            }
            return rowCount;
        }

        /**
         * Holds the section title as the first entry, followed by Store or FeedItem objects.
         * populateList tells them apart with instanceof.
         */
        class Section {
            private List<Object> items = new ArrayList<>();

            public void addItem(Object item) {
                items.add(item);
            }

            public List<Object> getItems() {
                return items;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        // The account is read once on the calling thread, so the background fetches and the row
        // building use the same profile.
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        // Cleared before the load starts, so a change event that arrives during the load sets it
        // again and causes a further reload.
        refreshPending = false;
        // Favourites are fetched in the background, then the list is rebuilt
        AsyncRunner.run(new TaskCallback() {
            // Each load gets a new SectionBuilder. doInBackground fills it and onPostExecute reads
            // it, so sections never carry over between loads.
            SectionBuilder builder = new SectionBuilder();

            @Override
            public void onPreExecute() {
                startLoading();
            }

            @Override
            public void onPostExecute() {
                // init runs before any rows are added and attachListeners runs after them, the
                // same order the other list screens use.
                FilterBuilder filterBuilder = new FilterBuilder(FavouritesFragment.this, adapter);
                filterBuilder.init();
                int rowCount = builder.populateList(account, filterBuilder);
                // Shows the empty state with the favourites-specific message only when no rows,
                // headers included, were produced.
                listOptions.update(rowCount == 0, getCategory(), null, MallcommApplication.getStringRes(R.string.empty_favourites), getEmptyAction());
                filterBuilder.attachListeners();
                finishLoading();
                // Later loads use DEFAULT until the next pause sets REMOTE_OFFLINE again.
                dataSource = DataSource.DEFAULT;
            }

            @Override
            public void doInBackground() {
                // The locals list is requested only when the data source allows remote access. Its
                // response is not read here; each local favourite is fetched again below by id.
                if (dataSource.allowsRemote(true)) {
                    LocalApi.getInstance().getLocals(account).execute();
                }
                // Each favourite costs one or more blocking requests, so the load time grows with
                // the number of favourites.
                for (DBFavourite favourite : DBFavourite.findByAccount(account.id, Boolean.TRUE)) {
                    builder.loadFavourite(account, favourite, dataSource);
                }
            }
        });
    }
}

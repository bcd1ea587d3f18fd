/*
 * Shows one stream item in detail, together with the items it links to. The stream id and linked
 * ids are read from the arguments. loadData fetches the item; createRow picks the row type, and a
 * DetailsBuilder lays out the header, buttons, the content row and related items in a fixed order.
 * currentRow and scrollPending make sure the loaded row is marked read once the page is visible,
 * and resetScroll re-arms that. The Document action applies to the current row. dataSource is
 * REMOTE_OFFLINE for the first load after a pause and DEFAULT once any response has arrived.
 */
package app.screens;

import android.os.Bundle;

import app.items.CardSubtitleItemA;
import app.items.CardSubtitleItemB;
import app.items.ContentItem;
import app.items.DateRangeItem;
import app.items.DetailsAdapter;
import app.items.DetailsBuilder;
import app.items.PdfItem;
import app.items.PlainItem;
import app.items.ScheduledItem;
import app.items.WebPageItem;
import app.listing.ListDetailsFragment;
import app.model.Category;
import app.model.FeedItem;

import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;

import accounts.AccountProfile;

import pages.BasePageFragment;
import pages.PageAdapter;

import java.util.List;

import data.Api;
import data.DataSource;

import api.ApiResponse;

import util.IntArrays;

public class StreamDetailsFragment
        extends ListDetailsFragment {

    private final PageAdapter adapter = new DetailsAdapter();

    /**
     * Stays 0 until loadArguments reads "streamid".
     */
    private int streamId = 0;
    /**
     * Ids of the linked items, taken from the list given to newInstance. onStreamLoaded uses them
     * for the offline lookup of related items.
     */
    private int[] linkedStreamIds = null;
    /**
     * Starts true so the first loaded row is marked read once. playPendingRow clears it, and
     * resetScroll sets it again.
     */
    private boolean scrollPending = true;
    /**
     * Null until a visible item loads and again after each pause; the action methods and
     * playPendingRow check for null before using it.
     */
    private ContentItem currentRow = null;
    /**
     * An instance field, unlike the shared one in FavouritesFragment, so each details page keeps
     * its own source.
     */
    private DataSource dataSource = DataSource.DEFAULT;

    public static BasePageFragment newInstance(Category category, FeedItem item, List<FeedItem> linked, String title) {
        StreamDetailsFragment result = new StreamDetailsFragment();
        // With no title given, the category supplies a default derived from the item.
        if (title == null) {
            title = category.getTitleOrDefault(item);
        }
        Bundle data = createArguments(category, title);
        data.putInt("streamid", item.getId());
        data.putIntArray("linkedStreamIds", IntArrays.toIdArray(linked));
        result.setArguments(data);
        return result;
    }

    /**
     * Called from onShown and after a load, so whichever of the two happens last marks the row
     * read. If the row has not loaded yet, scrollPending stays true and a later call marks it.
     */
    private void playPendingRow() {
        if (isPageVisible() && scrollPending) {
            if (currentRow != null) {
                currentRow.markRead();
                scrollPending = false;
            }
        }
    }

    @Override
    public void loadArguments(Bundle arguments) {
        super.loadArguments(arguments);
        streamId = arguments.getInt("streamid");
        linkedStreamIds = arguments.getIntArray("linkedStreamIds");
    }

    @Override
    public void onPause() {
        // Makes the next load after a pause use REMOTE_OFFLINE. Clearing currentRow and posting
        // null drops the current row until the next load.
        dataSource = DataSource.REMOTE_OFFLINE;
        currentRow = null;
        postEvent(null);
        super.onPause();
    }

    @Override
    public boolean canHandleAction(ActionMenu.ActionType action) {
        switch (action) {
            case Document:
                // Example: a cached WebPageItem allows the action, while a PdfItem never does,
                // even when cached; with no current row it is refused.
                return (currentRow != null) && currentRow.isCached() && (currentRow instanceof PdfItem == false);
        }
        return super.canHandleAction(action);
    }

    @Override
    public void handleAction(ActionMenu.ActionType action) {
        switch (action) {
            case Document:
                // The cached check is not repeated here; it relies on canHandleAction having been
                // checked first.
                if (currentRow != null) {
                    currentRow.open();
                }
                break;
            default:
                super.handleAction(action);
                break;
        }
    }

    @Override
    public void resetScroll() {
        // Re-arms the mark-read step, so the next onShown or load marks the current row read
        // again.
        scrollPending = true;
    }

    @Override
    public void onShown() {
        playPendingRow();
    }

    @Override
    public void loadData() {
        startLoading();
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        Api.getInstance().getStream(account, getCategory(), streamId, dataSource)
                .enqueue(result -> onStreamLoaded(account, result));
    }

    private void onStreamLoaded(AccountProfile account, ApiResponse<FeedItem> result) {
        // Reset before the result is checked, so later loads use DEFAULT whether or not this one
        // succeeded.
        dataSource = DataSource.DEFAULT;
        if (result.isSuccess() && result.getData() != null) {
            FeedItem item = result.getData();
            // For a hidden item nothing is built, currentRow keeps its old value and only
            // finishLoading runs.
            if (item.isVisible()) {
                Category category = getCategory();
                ContentItem contentItem = createRow(account.id, category, item);
                // The plain header row is added only for rows that are neither WebPageItem nor
                // PdfItem.
                boolean showDialog = (contentItem instanceof WebPageItem == false);
                showDialog &= (contentItem instanceof PdfItem == false);
                // A blocking offline lookup on the callback's thread. Its data becomes the related
                // items passed to buildRelatedItems.
                List<FeedItem> linked = Api.getInstance().getStreams(account, getCategory(), linkedStreamIds, DataSource.OFFLINE).execute().getData();
                // The rows go in this order: optional plain header, QR buttons, the content row,
                // link buttons, top buttons, then related items.
                new DetailsBuilder(this, adapter)
                        .begin()
                        .add(showDialog ? new PlainItem(account.id, category, item) : null)
                        .addAll(contentItem.buildQrButtons(item.streamType))
                        .add(contentItem)
                        .addAll(contentItem.buildLinkButtons())
                        .addAll(contentItem.buildTopButtons(item.streamType))
                        .addAll(contentItem.buildRelatedItems(account.id, category, linked))
                        .commit();
                // Set before playPendingRow so that this new row is the one marked read.
                currentRow = contentItem;
                postEvent(contentItem);
                playPendingRow();
            }
        } else if (result.hasError()) {
            showLoadError();
        }
        finishLoading();
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public String makeTag() {
        // Includes the stream id, so items in the same category get different tags; for example,
        // category 5 and stream 42 give "STREAM_DETAILS_5_42".
        return "STREAM_DETAILS_" + getCategory().getId() + "_" + streamId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks are made in this order: a web-list segue or a positive ticketId gives a WebPageItem,
     * segue2 gives a PdfItem, and otherwise the stream type decides. Standard items in a
     * categorised segue use the first complete data type, and everything else becomes a plain
     * ContentItem. The segue comes from getCategory() rather than from the category parameter.
     */
    public ContentItem createRow(int accountId, Category category, FeedItem streamItem) {
        SegueKey segueKey = getCategory().getType();
        if (segueKey == SegueKey.segue_web_list || streamItem.ticketId > 0) {
            return new WebPageItem(accountId, category, streamItem);
        }
        if (segueKey == SegueKey.segue2) {
            return new PdfItem(accountId, category, streamItem);
        }
        switch (streamItem.streamType) {
            case Event:
                return new DateRangeItem(accountId, category, streamItem);
            case Job:
                return new ScheduledItem(accountId, category, streamItem);
            case News:
                return new CardSubtitleItemA(accountId, category, streamItem);
            case Offer:
                return new CardSubtitleItemB(accountId, category, streamItem);
            case Standard:
                // Standard items under a non-categorised segue skip these checks and become a
                // plain ContentItem.
                if (segueKey.isCategorised()) {
                    // Each categorised segue falls through to the checks of the following ones
                    switch (segueKey) {
                        case segue_offers_categorised:
                            // Example: under segue_offers_categorised, an item with incomplete
                            // offer data but complete event data becomes a DateRangeItem.
                            if (streamItem.itemData.isOfferComplete()) {
                                return new CardSubtitleItemB(accountId, category, streamItem);
                            }
                        case segue_events_categorised:
                            if (streamItem.itemData.isEventComplete()) {
                                return new DateRangeItem(accountId, category, streamItem);
                            }
                        case segue_jobs_categorised:
                            if (streamItem.itemData.isJobComplete()) {
                                return new ScheduledItem(accountId, category, streamItem);
                            }
                        case segue_news_categorised:
                            if (streamItem.itemData.isNewsComplete()) {
                                return new CardSubtitleItemA(accountId, category, streamItem);
                            }
                            // If news data is also incomplete, control reaches the end of the
                            // method and a plain ContentItem is returned.
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return new ContentItem(accountId, category, streamItem);
    }

}

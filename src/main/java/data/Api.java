package data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import accounts.AccountProfile;
import api.ApiResponse;
import app.api.ApiEndpoints;
import app.common.JsonIntReader;
import app.model.Category;
import app.model.Feed;
import app.model.FeedItem;
import app.model.response.DeltaResponse;
import app.model.response.ItemListResponse;
import com.fenvaza.mallcomm.DataBaseWithORM.DBStream;
import common.Identifiable;
import counts.CountManager;
import network.ApiCall;
import network.ResultStatus;

/**
 * The feed content of categories. Items from every answer are kept in memory (until clearCache),
 * so that detail screens can show them without asking again.
 */
public class Api {

    private static final Api instance = new Api();

    private final Map<Integer, FeedItem> items = new ConcurrentHashMap<>();

    public static Api getInstance() {
        return instance;
    }

    public void clearCache() {
        items.clear();
    }

    private void keep(List<FeedItem> list) {
        for (FeedItem item : list) {
            items.put(item.getId(), item);
        }
    }

    /**
     * The category's rows: its feed's items when it has a feed, else its content from the server,
     * in the category's sort order with pinned items first.
     */
    @SuppressWarnings("unchecked")
    public ApiCall<List<Identifiable>> getItems(AccountProfile account, Category category, JsonIntReader idReader) {
        Feed feed = category.getConfig().feed;
        if (feed != null) {
            return feed.loadItems(feed, idReader);
        }
        return new ApiCall<>(() -> {
            ApiResponse response = ApiEndpoints.ContentEndpoints.getContentSince(category.id, 0).execute();
            if (!response.isSuccess() || response.getData() == null) {
                return response;
            }
            List<FeedItem> list = new ArrayList<>(((DeltaResponse) response.getData()).getItems());
            keep(list);
            DBStream.sortItems(list, category.orderBy);
            DBStream.sortByPinned(list);
            response.setData(new ArrayList<Identifiable>(list));
            return response;
        });
    }

    /**
     * The recent items of every category, as push notifications announced them: as many as the
     * category's list limit asks for (the dashboard's notifications tile sets it), else a page.
     */
    public ApiCall<DeltaResponse> getNotifications(AccountProfile account, Category category) {
        int limit = category.getConfig().getListLimit();
        return ApiEndpoints.ContentEndpoints.getRecentContent(Math.max(1, (limit + 9) / 10)).then(response -> {
            if (response.isSuccess() && response.getData() != null) {
                keep(response.getData().getItems());
                if (limit > 0 && response.getData().getItems().size() > limit) {
                    response.setData(new DeltaResponse(new ArrayList<>(response.getData().getItems().subList(0, limit))));
                }
            }
        });
    }

    public ApiCall<ItemListResponse> getMyEvents() {
        return ApiEndpoints.EventEndpoints.getAttendingEvents();
    }

    /**
     * One item of the category, from the source asked for. A kept copy answers Success; OFFLINE
     * without a copy answers Success with no data.
     */
    public ApiCall<FeedItem> getStream(AccountProfile account, Category category, int streamId, DataSource source) {
        return new ApiCall<>(() -> loadStream(category, streamId, source));
    }

    @SuppressWarnings("unchecked")
    private ApiResponse<FeedItem> loadStream(Category category, int streamId, DataSource source) {
        FeedItem kept = items.get(streamId);
        if (!source.allowsRemote(kept == null)) {
            return ResultStatus.Success.toResponse().withData(kept);
        }
        ApiResponse<FeedItem> response = ApiEndpoints.ContentEndpoints.getSingleContent(category != null ? category.id : 0, streamId).execute();
        if (response.isSuccess() && response.getData() != null) {
            items.put(streamId, response.getData());
        }
        return response;
    }

    /**
     * The items with these ids that the source has, in the order of the ids.
     */
    @SuppressWarnings("unchecked")
    public ApiCall<List<FeedItem>> getStreams(AccountProfile account, Category category, int[] streamIds, DataSource source) {
        return new ApiCall<>(() -> {
            List<FeedItem> list = new ArrayList<>();
            for (int streamId : streamIds) {
                FeedItem item = loadStream(category, streamId, source).getData();
                if (item != null) {
                    list.add(item);
                }
            }
            return ResultStatus.Success.toResponse().withData(list);
        });
    }

    /**
     * The person has seen the category's new items: its badge count goes to 0.
     */
    public void markAsSeen(AccountProfile account, Category category) {
        CountManager.getInstance().setCount(category.id, 0);
    }
}

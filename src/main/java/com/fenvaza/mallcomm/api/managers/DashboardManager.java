/*
 * Loads the dashboard store list from the dashboard config endpoint and keeps the last good list
 * both in memory (cachedMenu) and as JSON in a file cache keyed by the session's cache key. A
 * fresh list with items is cached, written to the file and returned at once. The file copy is read
 * only when the request failed with a network error or threw an exception, and any other outcome
 * gives an Unknown response. Readers use getCached, and clearCache empties only the memory copy.
 */
package com.fenvaza.mallcomm.api.managers;

import com.fenvaza.mallcomm.Helpers.JsonFileCache;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import app.api.ApiEndpoints;
import app.menu2.StoreList;

import network.ApiCall;
import network.ApiCallback;
import network.ApiRequest;
import api.ApiResponse;
import network.ResultStatus;

public class DashboardManager extends ApiManager<StoreList> {

    private static boolean loggingEnabled = false;
    private StoreList cachedMenu;

    public void clearCache(){
        setCache(null);
    }

    private static void log(String message) {
        if (loggingEnabled) {
            Logger.log("MoreMenuManager", message);
        }
    }

    @Override
    public ApiCall<StoreList> fetchWith(ApiCallback<StoreList> callback) {
        log("fetch");

        return new ApiCall<>(new ApiRequest<StoreList>() {
            @Override
            public ApiResponse<StoreList> buildResponse() {
                log("build response");
                ApiResponse<StoreList> response;
                boolean tryToLoadFromCache = true;
                try {
                    // Passes 0L as the timestamp on every call.
                    response = ApiEndpoints.AppConfigEndpoints.getDashboardConfig(0L).execute();
                    if (response.isSuccess() && (response.getData() != null) && (response.getData().hasItems())) {
                        setCache(response.getData());
                        JsonFileCache.writeJson(JsonFileCache.JsonConfigType.DASHBOARD_PLUS, response.getBody(), SessionManager2.getInstance().getCacheKey());
                        return response;
                    }
                    // A success with no items or a non-network failure sets this false, so the
                    // stale file is not served and Unknown is returned.
                    tryToLoadFromCache = response.isNetworkError();
                } catch (Exception e) {
                    MallcommApplication.reportException(e);
                }

                if (tryToLoadFromCache) {
                    try {
                        // The file holds the raw response body, so it is parsed back into an
                        // ApiResponse and the StoreList is rebuilt from that.
                        response = ApiResponse.fromJson(JsonFileCache.readJson(JsonFileCache.JsonConfigType.DASHBOARD_PLUS, SessionManager2.getInstance().getCacheKey()));
                        response.setData(new StoreList(response));
                        if (response.isSuccess() && (response.getData() != null) && (response.getData().hasItems())) {
                            setCache(response.getData());
                        }
                        // The file response is returned even when it is empty or unsuccessful;
                        // only a list with items replaces the memory cache.
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when the file is skipped or reading it throws.
                return ResultStatus.Unknown.toResponse();
            }
        }).enqueue(callback);
    }

    private static class InstanceHolder {
        private static final DashboardManager instance = new DashboardManager();
    }

    public static DashboardManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void setCache(StoreList entryList) {
        cachedMenu = entryList;
    }

    public synchronized StoreList getCached() {
        return cachedMenu;
    }
}

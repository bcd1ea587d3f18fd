/*
 * Loads the standard (sidebar) menu, using the in-memory copy, or failing that the JSON file cache
 * keyed by the session's cache key, as the fallback value. The sidebar endpoint is then always
 * called; on success its body is written to the file and the new list replaces the cached one only
 * if it differs. The endpoint's response is returned with the chosen list as data, and any
 * exception gives an Unknown response.
 */
package com.fenvaza.mallcomm.api.managers;

import com.fenvaza.mallcomm.Helpers.JsonFileCache;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import app.api.ApiEndpoints;
import app.menu2.EntryList;

import org.json.JSONObject;

import network.ApiCall;
import network.ApiCallback;
import api.ApiResponse;
import network.ResultStatus;

public class StandardMenuManager extends ApiManager<EntryList> {

    private static boolean loggingEnabled = false;
    private EntryList cachedMenu;

    private static void log(String message) {
        if (loggingEnabled) {
            Logger.log("StandardMenuManager", message);
        }
    }

    /**
     * Runs inside the ApiCall built by fetchWith; unlike the "more" menu, the request carries no
     * timestamp.
     */
    private ApiResponse fetchMenu() {
        try {
            log("build response");
            ApiResponse<EntryList> response;
            EntryList menu = getCached();
            if (menu == null) {
                log("menu is null, try to load from cache");
                // A failure reading or parsing the file is reported and the method goes on to the
                // endpoint with menu still null.
                try {
                    JSONObject cacheJson = JsonFileCache.readJson(JsonFileCache.JsonConfigType.STANDARD_MENU, SessionManager2.getInstance().getCacheKey());
                    if (cacheJson != null) {
                        ApiResponse cacheResponse = ApiResponse.fromJson(cacheJson);
                        menu = new EntryList(cacheResponse.getArray());
                        log("menu loaded from cache");
                        setCache(menu);
                    }
                } catch (Exception ex) {
                    MallcommApplication.reportException(ex);
                }
            }

            response = ApiEndpoints.AppConfigEndpoints.getSidebarConfig().execute();
            if (response.isSuccess()) {
                log("response.isSuccess() == true");
                EntryList apiMenu = new EntryList(response.getArray());
                log("menu save to cache");
                JsonFileCache.writeJson(JsonFileCache.JsonConfigType.STANDARD_MENU, response.getBody(), SessionManager2.getInstance().getCacheKey());
                // The file is rewritten on every success, but cachedMenu changes only when the new
                // list differs.
                if (!apiMenu.equals(menu)) {
                    log("menu changed");
                    menu = apiMenu;
                    setCache(menu);
                }
            }

            // On a failed request the data is the earlier menu, which may be null when neither
            // memory nor file had one.
            response.setData(menu);
            return response;
        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
            return ResultStatus.Unknown.toResponse();
        }
    }

    private static class InstanceHolder {
        private static final StandardMenuManager instance = new StandardMenuManager();
    }

    public static StandardMenuManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public ApiCall<EntryList> fetchWith(ApiCallback<EntryList> callback) {
        log("fetch");
        return new ApiCall<>(this::fetchMenu).enqueue(callback);
    }

    public void clearCache(){
        setCache(null);
    }

    /**
     * The synchronized setter and getter keep a menu set by fetchMenu visible to readers on other
     * threads.
     */
    public synchronized void setCache(EntryList entryList) {
        cachedMenu = entryList;
    }

    public synchronized EntryList getCached() {
        return cachedMenu;
    }


}

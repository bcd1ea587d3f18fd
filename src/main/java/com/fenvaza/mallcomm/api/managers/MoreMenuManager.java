/*
 * Loads the "more" menu configuration, checking the in-memory copy first, then the JSON file cache
 * keyed by the session's cache key, then the endpoint. The cached config's modifiedDate goes to
 * the endpoint as a timestamp, or 0 when none is cached. A successful, parseable response is
 * written to the file and replaces the memory copy only if it differs. The returned data is never
 * null: with no cached or fetched config a default is built, and ensureSettingsEntries runs on
 * whatever config is returned.
 */
package com.fenvaza.mallcomm.api.managers;

import com.fenvaza.mallcomm.Helpers.JsonFileCache;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.SessionManager2;

import app.api.ApiEndpoints;
import app.menu2.MenuConfig;
import app.menu2.MenuEntry;
import app.menu2.TabActionType;

import org.json.JSONObject;

import network.ApiCall;
import network.ApiCallback;
import api.ApiResponse;

public class MoreMenuManager extends ApiManager<MenuConfig> {
    private static boolean loggingEnabled = false;
    private MenuConfig cachedMenu;

    private static void log(String message) {
        if (loggingEnabled) {
            Logger.log("MoreMenuManager", message);
        }
    }

    /**
     * Runs inside the ApiCall built by fetchWith, so the three sources are checked one after
     * another before the callback runs.
     */
    private ApiResponse fetchMenu() {
        log("build response");
        ApiResponse response;
        MenuConfig menuConfig = getCached();
        if (menuConfig == null) {
            log("more menu is null, try to load from cache");
            // Read only when memory is empty, for example after clearCache or a fresh start; a
            // config found in the file seeds the memory cache before the request.
            JSONObject cacheJson = JsonFileCache.readJson(JsonFileCache.JsonConfigType.MORE_MENU_CONFIG, SessionManager2.getInstance().getCacheKey());
            if (cacheJson != null) {
                ApiResponse moreMenuResponse = ApiResponse.fromJson(cacheJson);
                menuConfig = MenuConfig.fromJson(moreMenuResponse.getObject());
                setCache(menuConfig);
            }
        }

        long timestamp = 0;
        if (menuConfig != null) {
            timestamp = menuConfig.modifiedDate;
        }

        log("call API with timestamp = " + timestamp);
        // Example: a cached config with modifiedDate 1500 sends timestamp 1500, and with nothing
        // cached it sends 0.
        response = ApiEndpoints.AppConfigEndpoints.getMoreMenuConfig(timestamp).execute();
        if (response.isSuccess()) {
            log("response.isSuccess() == true");
            MenuConfig apiMenuConfig = MenuConfig.fromJson(response.getObject());
            if (apiMenuConfig != null) {
                log("Save to cache");
                // The body is written whenever it parses, even when the config matches the cached
                // one.
                JsonFileCache.writeJson(JsonFileCache.JsonConfigType.MORE_MENU_CONFIG, response.getBody(), SessionManager2.getInstance().getCacheKey());
                // Comparing with equals keeps the existing instance when the endpoint returns the
                // same config.
                if (!apiMenuConfig.equals(menuConfig)) {
                    log("MoreMenu changed");
                    menuConfig = apiMenuConfig;
                    setCache(menuConfig);
                }
            }
        }

        if (menuConfig == null) {
            // The default config is returned but not stored in cachedMenu.
            menuConfig = MenuConfig.createDefault();
        }
        menuConfig.ensureSettingsEntries();
        // The data is set on the endpoint's response even when it failed, so a caller may get a
        // failure status carrying a usable config.
        response.setData(menuConfig);
        return response;
    }

    private static class InstanceHolder {
        private static final MoreMenuManager instance = new MoreMenuManager();
    }

    public static MoreMenuManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public ApiCall<MenuConfig> fetchWith(ApiCallback<MenuConfig> callback) {
        log("fetch");
        return new ApiCall<>(this::fetchMenu).enqueue(callback);
    }

    public void clearCache(){
        setCache(null);
    }

    private synchronized void setCache(MenuConfig entryList) {
        cachedMenu = entryList;
    }

    /**
     * Both findItem and hasItem read only the memory copy, giving null or false until a fetch or
     * file load has filled it.
     */
    public MenuEntry findItem(TabActionType type) {
        MenuConfig menu = cachedMenu;
        return menu != null ? menu.findEntry(type) : null;
    }

    public synchronized MenuConfig getCached() {
        return cachedMenu;
    }

    public boolean hasItem(TabActionType type) {
        MenuConfig menu = cachedMenu;
        return (menu != null) && menu.containsAction(type);
    }
}

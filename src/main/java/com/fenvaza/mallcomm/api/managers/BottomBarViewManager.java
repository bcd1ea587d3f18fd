/*
 * Singleton that holds the bottom tab bar configuration and refreshes it from the server through a
 * background ApiCall. buildResponse falls back to the JSON file cache when nothing is held in
 * memory, then sends the held menu's modified date to the server, or 0 when there is none. A newly
 * parsed menu is saved to both the file cache and memory. When no menu or an empty one remains,
 * the default tab bar is used instead. The menu field is read and written through synchronized
 * accessors, and ApiManager.reset empties it via clearMenu.
 */
package com.fenvaza.mallcomm.api.managers;

import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.Helpers.JsonFileCache;
import com.fenvaza.mallcomm.Helpers.Logger;

import app.menu2.MenuEntry;
import app.menu2.TabBar;
import app.menu2.TabActionType;

import app.api.ApiEndpoints;

import org.json.JSONObject;

import network.ApiCallback;
import network.ApiCall;
import api.ApiResponse;

public class BottomBarViewManager extends ApiManager<TabBar>
{

  /**
   * False here, so log calls print nothing.
   */
  private static boolean debug = false;
  private static void log(String message)
  {
    if (debug) Logger.log("BottomBarViewManager", message);
  }
  private TabBar menu;

  /**
   * Holder idiom: the instance is created on the first getInstance call, and class initialisation
   * makes that creation thread-safe.
   */
  private static class BottomBarInstanceHolder
  {
    private static final BottomBarViewManager instance = new BottomBarViewManager();
  }

  public static BottomBarViewManager getInstance()
  {
    return BottomBarInstanceHolder.instance;
  }

  private ApiResponse<TabBar> buildResponse() {
    log("build response");
    TabBar menu = getMenu();
    if (menu == null) {
      log("more menu is null, try to load from cache");
      // The entry is keyed by the session's cache key, so each key reads its own saved config.
      JSONObject cache = JsonFileCache.readJson(JsonFileCache.JsonConfigType.BOTTOM_BAR_CONFIG, SessionManager2.getInstance().getCacheKey());
      if (cache != null) {
        ApiResponse respCache = ApiResponse.fromJson(cache);
        menu = TabBar.parse(respCache.getObject());
        setMenu(menu);
      }
    }
    long ts = menu != null ? menu.getModifiedDate() : 0;
    log("call API with timestamp = " + ts);
    ApiResponse resp = ApiEndpoints.AppConfigEndpoints.getBottomBarConfig(ts).execute();
    // On a failed request, the in-memory or file-cached menu is kept.
    if (resp.isSuccess()) {
      log("response.isSuccess() == true");
      TabBar newMenu = TabBar.parse(resp.getObject());
      if (newMenu != null) {
        log("Save to cache");
        // The raw body is written even when the parsed menu equals the current one.
        JsonFileCache.writeJson(JsonFileCache.JsonConfigType.BOTTOM_BAR_CONFIG, resp.getBody(), SessionManager2.getInstance().getCacheKey());
        if (!newMenu.equals(menu)) {
          log("MoreMenu changed");
          menu = newMenu;
          setMenu(menu);
        }
      }
    }
    // A null menu or one with zero tabs is replaced by the default tab bar, so the caller always
    // receives the fallback rather than nothing.
    if(menu == null || menu.getTabCount() == 0) {
      menu = TabBar.createDefault();
      setMenu(menu);
    }
    // The response carries the final menu, whether cached, fresh or default, not necessarily what
    // the server returned.
    resp.setData(menu);
    return resp;
  }
  /**
   * Null when no menu is held; otherwise whatever findTab returns.
   */
  public synchronized MenuEntry getItem(TabActionType tabType) {
    return  menu != null ? menu.findTab(tabType) : null;
  }

  @Override
  public ApiCall<TabBar> fetchWith(ApiCallback<TabBar> callback) {
    log("fetch");
    return new ApiCall<>(this::buildResponse)
        .enqueue(callback);
  }

  public synchronized TabBar getMenu() {
      return this.menu;
  }

  public boolean containsItem(TabActionType tabType) {
    return menu.hasTab(tabType);
  }

  private synchronized void setMenu(TabBar newMenu) {
    menu = newMenu;
  }

  public void clearMenu() {
    setMenu(null);
  }
}

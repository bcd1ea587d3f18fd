/*
 * Base for the singleton managers that fetch a value of type T through an ApiCall, plus static
 * start-up and reset routines shared by all of them. initialize compares the profile's config
 * version and the active account's build number, version code and revision with the values
 * recorded on the previous call. Any difference clears every cache through reset before the new
 * values are stored. It then tags crash reports with the region and those four numbers, clears
 * task run times, reloads the data cache and starts fetches for categories, sharing, dashboard,
 * more menu and notifications.
 */
package com.fenvaza.mallcomm.api.managers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.UserProfile2;

import app.model.UserProfile;

import app.task.TaskScheduler;

import data.Api;

import network.ApiCallback;
import network.ApiCall;

import app.awards.AwardsManager;

import app.cart.ItemCache;

import data.DataCache;

public abstract class ApiManager<T>
{
  /**
   * Values recorded on the previous initialize; all start at 0, so the first call resets whenever
   * any current value is non-zero.
   */
  private static int configVersion = 0;
  private static int buildNumber = 0;
  private static int versionCode = 0;
  private static int revision = 0;

  public static void initialize()
  {

    SessionManager2 appConfig = SessionManager2.getInstance();
    UserProfile2 profile = appConfig.profile;
    UserProfile account = appConfig.getActiveAccount();
    // Reset caches if config or build number changes
    if (configVersion != profile.version || buildNumber != account.buildNumber || versionCode != account.versionCode || revision != account.revision )
    {
      // For example, revision changing from 3 to 4 with everything else equal still clears all
      // caches.
      reset();
    }
    // Record new values
    configVersion = profile.version;
    buildNumber = account.buildNumber;
    versionCode = account.versionCode;
    revision = account.revision;
    // With region code R, config 5, build 12, version code 40 and revision 2, the crash user id
    // becomes "R-5-12-40-2".
    FirebaseCrashlytics.getInstance().setUserId(RegionHelper.getInstance().getRegion().getCode() + "-"+ configVersion + "-" + buildNumber + "-" + versionCode + "-" + revision);

    TaskScheduler.clearRunTimes();

    DataCache.getInstance().load();

    // Each start-up step has its own try, so a failing manager is reported and the remaining steps
    // still run.
    try {
      CategoryManager.getInstance().fetch();
    } catch (Exception le) {
      MallcommApplication.reportException(le);
    }

    try {
      com.fenvaza.mallcomm.share.ShareManager.initialize();
    } catch (Exception le) {
      MallcommApplication.reportException(le);
    }

    try {
      DashboardManager.getInstance().fetch();
    } catch (Exception le) {
      MallcommApplication.reportException(le);
    }

    try {
      MoreMenuManager.getInstance().fetch();
    } catch (Exception le) {
      MallcommApplication.reportException(le);
    }

    try {
      NotificationsManager.getInstance().fetch();
    } catch (Exception le) {
      MallcommApplication.reportException(le);
    }
  }

  /**
   * Clears the data and API caches, the managers' menus and caches, the item cache, awards and
   * sharing state, and cancels scheduled notifications and their worker. The recorded version
   * values are left untouched.
   */
  public static void reset()
  {
    DataCache.getInstance().clear();
    CategoryManager.getInstance().clear();
    DashboardManager.getInstance().clearCache();
    MoreMenuManager.getInstance().clearCache();
    BottomBarViewManager.getInstance().clearMenu();
    Api.getInstance().clearCache();
    NotificationsManager.getInstance().cancelAll();
    StandardMenuManager.getInstance().clearCache();
    ItemCache.clear();
    AwardsManager.resetInstance();
    com.fenvaza.mallcomm.share.ShareManager.reset();
    FirebaseCrashlytics.getInstance().setUserId("");
  }

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  ApiManager()
  {
    // No public constructor
  }


  /**
   * Fetch the current version without a callback
   */
  public ApiCall<T> fetch()
  {
    // Delegates with a null callback, which subclasses hand on to ApiCall.enqueue.
    return fetchWith( null );
  }

  /**
   * Fetch the current version with callback
   */
  public abstract ApiCall<T> fetchWith( ApiCallback<T> callback );
}

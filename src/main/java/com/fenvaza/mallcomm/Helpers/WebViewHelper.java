/*
 * Runs a WebView inside a host activity or fragment. Launch arguments supply the category, URL,
 * title, optional POST data or a pending popup-window message; attachWebView then configures
 * settings and clients, and resumeLoad either restores saved state, syncs pending plugin items or
 * loads the page. Pages reach native features through a JavaScript bridge (logout, plugin data,
 * pickers, QR scan, calendar, documents), and native results go back by running named JavaScript
 * functions in the page. Navigation is intercepted so tel:, mailto:, PDF and intent-style links
 * leave the WebView. Shared fields such as url, postData, pageError and savedState tie these calls
 * together, so attachWebView must run before resumeLoad.
 */
package com.fenvaza.mallcomm.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.fragment.MallcommFragment;
import app.layout.MaxSizeRule;
import app.model.Category;
import app.resources2.AnalyticsTracker;
import app.resources2.BaseActivity;
import app.task.DocumentDownloadTask;
import notifications.PushData;
import web.WebParams;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.LogoutActivity;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.QrReader.ScanningActivity;
import com.fenvaza.mallcomm.WebViewActivity;
import com.fenvaza.mallcomm.api.managers.CategoryManager;
import com.fenvaza.mallcomm.api.managers.NotificationsManager;

import plugins.CalendarHelper;
import plugins.PluginDataSync;
import plugins.PluginItem;
import plugins.PluginSyncTask;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.picker.ImagePickerCallback;
import app.picker.ImagePickerResult;

import permissions.PermissionCallback;
import permissions.PermissionChecker;
import permissions.PermissionType;

import org.json.JSONObject;

public class WebViewHelper {

  public void log(String message) {
  }

  /**
   * Falls back to the application context when no host is attached, so dialogs and logout still
   * get a context.
   */
  public Context getContextOrApp() {
    return (host == null) ? MallcommApplication.getInstance() : host;
  }

  /**
   * The background step only logs. The real work happens in onPostExecute, which runs on the UI
   * thread as WebView calls require.
   */
  private class PageLoadTask extends AsyncTask<Void, Void, Void> {

    PageLoadTask(String url, String postData) {
      this.url = url;
      this.postData = postData;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      Logger.info("WebViewFragment", "start LoadWebView");
      return null;
    }


    @Override
    protected void onPostExecute(Void dummy) {

      final String currentUrl = webView.getUrl();

      // Avoids reloading a page that is already shown. For example, resuming with url equal to the
      // WebView's current URL only dismisses the progress dialog.
      if (currentUrl != null && currentUrl.equals(url)) {
        hideLoading();
        return;
      }

      boolean fileUrl = url.startsWith("file://");

      if (MallcommApplication.isNetworkAvailable() || fileUrl) {
        // Non-null postData switches to a POST. The bytes come from String.getBytes(), which uses
        // the platform default charset.
        if (postData == null) {
          webView.loadUrl(url);
        } else {
          webView.postUrl(url, postData.getBytes());
        }
      } else {
        showOfflineMessage();
      }
    }

    private String url;
    private String postData;
  }

  /**
   * Builds the in-app form of the URL, tagged with webview_version=10 instead of browser=1.
   */
  public static String buildUrlDefault(Category category, WebParams params) {
    return buildUrl(category, params, true);
  }

  /**
   * Only plugin categories, or URLs that ApiHelper recognises as API URLs, are rewritten; any
   * other URL is returned unchanged. Example: category id 42 with url U, useBaseUrl true and
   * params null gives the args baseURL=U, categoryid=42 and webview_version=10. These go to
   * defaultApiUrl with an empty path.
   */
  public static String buildUrl(Category category, WebParams params, boolean useBaseUrl) {
    String resultUrl = category.url;
    if (category.getType().isPlugin() || ApiHelper.isApiUrl(resultUrl)) {
      List<String> args = new ArrayList<String>();

      args.add("baseURL=" + category.url);

      args.add("categoryid=" + category.id);

      if (useBaseUrl)
        args.add("webview_version=10");
      else
        args.add("browser=1");

      // Caller parameters are appended after the fixed arguments, keeping their order.
      if (params != null) {
        args.addAll(java.util.Arrays.asList(params.toArray()));
      }

      ApiHelper apiHelper = new ApiHelper(MallcommApplication.getInstance());
      resultUrl = apiHelper.defaultApiUrl("", args.toArray(new String[0]));
    }
    return resultUrl;
  }

  /**
   * Activity-hosted helper: fragment stays null, so closeHost finishes the activity instead of
   * sending a back press.
   */
  public WebViewHelper(BaseActivity activity) {
    fragment = null;
    host = activity;
  }

  /**
   * The host is read once here and may be null if the fragment is not yet attached; refreshHost
   * re-reads it.
   */
  public WebViewHelper(MallcommFragment fragment) {
    this.fragment = fragment;
    host = fragment.getHostActivity();
  }

  /**
   * Needs the fragment constructor, because fragment is null for activity-hosted helpers.
   */
  public void refreshHost() {
    host = fragment.getHostActivity();
  }

  public class JsBridge {
    @JavascriptInterface
    public void logout(boolean setUseRestrictedMode) {
      LogoutActivity.start(getContextOrApp(), setUseRestrictedMode);
    }

    @JavascriptInterface
    public void submitPluginData(String title, String value, String extra) {
      try {
        // Wraps the submitted values in a single item tagged with the helper's current categoryId
        // and url. Passing true lets that item's close-on-finish flag close the host after the
        // sync.
        List<PluginItem> items = Arrays.asList(new PluginItem(categoryId, url, title, value, extra));
        processCategoryItems(items, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface
    public void clearHistory() {
      try {
        if (host != null) {
          // clearHistory must run on the UI thread, so it is posted instead of called from the
          // bridge thread.
          host.runOnUiThread(this::clearHistoryOnUi);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    JsBridge() {
    }

    private void clearHistoryOnUi() {
      webView.clearHistory();
    }

    @JavascriptInterface
    public void exitPlugin() {
      if (host != null) {
        host.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            closeHost();
          }
        });
      }
    }

    @JavascriptInterface
    public boolean getStayAwake() {
      if (host != null) {
        return host.isKeepScreenOn();
      }
      return false;
    }

    @JavascriptInterface
    public void stayAwake(boolean stayAwake) {
      if (host != null) {
        host.runOnUiThread(() -> setStayAwakeOnUi(stayAwake));
      }
    }

    private void setStayAwakeOnUi(boolean stayAwake) {
      host.setKeepScreenOn(stayAwake);
    }

    @JavascriptInterface
    public void consoleLog(String message) {
      try {
        Logger.info("PluginLog", message);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface
    public void alert(String subject, String message) {
      try {
        new AlertDialog.Builder(getContextOrApp())
            .setTitle(subject)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .create()
            .show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface
    public void chooseAttachment(String configJson) {
      try {
        JSONObject jsonObject = new JSONObject(configJson);
        FilePickerConfig config = new FilePickerConfig(jsonObject);
        requestAttachment(config);
      } catch (Exception e) {
        MallcommApplication.reportException(e);
      }
    }

    @JavascriptInterface
    public void openQrScanner() {
      try {
        if (host != null) {
          // Results return through the page functions onScanQrCodeSuccess and onScanQrCodeFail,
          // with the message escaped by runJavascriptFunction.
          host.startQrScan(new ScanningActivity.ScanResultCallback() {
            @Override
            public void onScanSuccess(String message) {
              runJavascriptFunction("onScanQrCodeSuccess", message);
            }

            @Override
            public void onScanFailure(String message) {
              runJavascriptFunction("onScanQrCodeFail", message);
            }
          });
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface
    public void refreshScheduledNotifications() {
      try {
        NotificationsManager.getInstance().fetch();
      } catch (Exception e) {
        MallcommApplication.reportException(e);
      }
    }

    @JavascriptInterface
    public boolean addToCalendar(String eventJson) {
      try {
        if (host != null) {
          return CalendarHelper.addEvent(host, eventJson);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return false;
    }

    @JavascriptInterface
    public void openDocument(String url) {
      try {
        // closeAfter is false, so the host stays open once the document is shown.
        openExternalDocument(url, false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface
    public void setClearHistory(boolean value) {
      // Written on the bridge thread and read in onPageFinished on the UI thread, which is why the
      // field is volatile.
      clearHistoryOnExit = value;
    }

    @JavascriptInterface
    public void chooseImage(int maxSize, int quality) {
      // Sends a JPEG result back to the page as base64 through setImage().
      pickImage(maxSize, quality);
    }

    @JavascriptInterface
    public void chooseFile(String[] fileTypes) {
      chooseFile2(fileTypes);
    }

    @JavascriptInterface
    public void openImage(int maxSize, int quality) {
      // Uses the same capture settings as chooseImage, but sends the result as JSON through
      // setFile() instead.
      pickFile(maxSize, quality);
    }

    @JavascriptInterface
    public void openCategory(String baseUrl, int categoryId, String pushDataJson) {
      Logger.info("WebViewFragment", "openCategory()");
      try {
        PushData pushData = (pushDataJson == null) ? null : new PushData(pushDataJson);
        ApiHelper.openCategoryByIdWithParams(MainActivity.getInstance(), baseUrl, categoryId, new NavigationTarget(), pushData != null && !pushData.isEmpty() ? new WebParams().put("push_data", pushData.getRawJson()) : null);
      } catch (Exception e) {
        MallcommApplication.reportException(e);
      }
    }
  }


  /**
   * Stays 0 unless the arguments carry categoryid; handlePendingDownloads skips plugin sync while
   * it is 0.
   */
  private int categoryId;
  private String title;
  /**
   * The current target URL. shouldOverrideUrlLoading overwrites it on each navigation, and
   * loadPage and reloadUrl read it.
   */
  private String url;
  private volatile boolean clearHistoryOnExit = false;

  /**
   * One-shot flag: trackCategory clears it after the first logged visit.
   */
  private boolean runCategoriesAnalytics;

  /**
   * Set by onPageError and cleared by onPageFinished. While it is set, goBack leaves the page
   * instead of walking history.
   */
  private boolean pageError;

  private boolean showOpenInBrowser = false;

  private MallcommWebView webView;

  public void readIntent(Intent intent) {
    if (intent != null) {
      readArguments(intent.getExtras());
    }
  }

  /**
   * The category lookup comes first so that title and url can fall back to it. An explicit "url"
   * argument wins; otherwise the URL is built from the category. Example: categoryid=7 with no url
   * gives url = buildUrlDefault(category 7, null). If the lookup returns null and no url is given,
   * url keeps its previous value.
   */
  public void readArguments(Bundle args) {
    if (args != null) {
      if (args.containsKey("categoryid")) {
        categoryId = args.getInt("categoryid");
        category = CategoryManager.getInstance().getCategoryById(categoryId);
      }
      if (args.containsKey("title")) {
        title = args.getString("title");
      } else if (category != null) {
        title = category.name;
      }
      if (args.containsKey("url")) {
        url = args.getString("url", url);
      } else if (category != null) {
        url = buildUrlDefault(category, null);
      }
      if (args.containsKey("showOpenInBrowser")) {
        showOpenInBrowser = args.getBoolean("showOpenInBrowser", showOpenInBrowser);
      }
      if (args.containsKey("runCategoriesAnalytics")) {
        runCategoriesAnalytics = args.getBoolean("runCategoriesAnalytics", false);
      }
      // Popup messages and POST data are fetched from WindowMessageStore using the arguments. A
      // popup message clears url, so loadPage hands the WebView to the opener instead of loading a
      // URL.
      Object value = WindowMessageStore.getInstance().getMessage(args, "onCreateWindow");
      if (value instanceof Message) {
        pendingMessage = (Message) value;
        url = null;
      }

      value = WindowMessageStore.getInstance().getMessage(args, "postData");
      if (value instanceof String) {
        postData = (String) value;
      }
    }
  }

  private String postData;

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (webView != null) {
      webView.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * exit runs first to stop loading, notify plugins and drop keep-screen-on. A fragment host then
   * gets a back press, while an activity host is finished.
   */
  private void closeHost() {
    exit();
    if (fragment != null && host != null) {
      host.onBackPressed();
    } else if (host != null) {
      host.finish();
    }
  }

  /**
   * Returns true when the WebView consumed the back press. After a page error, history is skipped
   * so back leaves the screen instead of returning to the failed page. On false the caller should
   * go on with its own back handling.
   */
  public boolean goBack() {
    if (webView != null && webView.canGoBack() && !pageError) {
      webView.goBack();
      Logger.info("webview", "GoBack");
      return true;
    }
    exit();
    return false;
  }

  /**
   * Wires the page listener, the chrome client, the navigation client and the JavaScript bridge.
   * Called once, from attachWebView.
   */
  private void setupClients() {
    webView.setListener(host, new AdvancedWebView.Listener() {
      @Override
      public void onPageError(int errorCode, String description, String failingUrl) {
        Logger.info("WebViewHelper", "onPageError: " + errorCode + " - " + failingUrl);
        pageError = true;

        // Stops the failing load before replacing it with the offline or error page.
        webView.stopLoading();

        // A failed host lookup is treated as no connectivity and shows the offline page instead of
        // the generic error.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
          showOfflineMessage();
        } else {
          showErrorPage(MallcommApplication.getStringRes(R.string.error_occoured) + "\n\n" + description + " (" + errorCode + ")");
        }
      }

      @Override
      public void onPageStarted(String url, Bitmap favicon) {
        Logger.info("WebViewHelper", "onPageStarted");
        if (progressBar != null) {
          progressBar.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageFinished(String url) {
        Logger.info("WebViewHelper", "on Page finished: " + url);
        pageError = false;
        // With the flag on, history is wiped after every page, so back always leaves the screen.
        if (clearHistoryOnExit) {
          webView.clearHistory();
        }
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }
        hideLoading();
      }

      @Override
      public void onExternalPageRequest(String url) {
        Logger.info("WebViewHelper", "onExternalPageRequest");
      }

      @Override
      public void onDownloadRequested(String url, String filename, String mimetype, final long length, String contentDisposition, String userAgent) {
        Logger.info("WebViewHelper", "onDownloadRequested");
      }
    });

    webView.setWebChromeClient(new WebChromeClient() {
      // Holds the fullscreen view (for example, video) that the page requests, together with the
      // callback needed to release it.
      FrameLayout customViewHolder = null;
      CustomViewCallback customViewCallback = null;

      @Override
      public void onReceivedTitle(WebView view, String title) {
        // Only popup windows, which carry a pendingMessage, take the page title as the activity
        // title.
        if (pendingMessage != null && host instanceof WebViewActivity) {
          host.setTitle(title);
        }
      }

      @Override
      public void onShowCustomView(View view, CustomViewCallback callback) {
        // The holder is found once by id in the WebView's parent and then cached. Without it,
        // custom views are ignored and the WebView stays visible.
        if (customViewHolder == null) {
          ViewParent parent = webView.getParent();
          if (parent instanceof ViewGroup) {
            customViewHolder = ((ViewGroup) parent).findViewById(R.id.custom_view_holder);
          }
        }
        if (customViewHolder != null) {
          customViewHolder.removeAllViews();
          customViewHolder.setVisibility(View.VISIBLE);
          customViewHolder.addView(view);
          customViewCallback = callback;
          webView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onHideCustomView() {
        // Restores the WebView and notifies the page exactly once, clearing the callback so a
        // second hide does not repeat it.
        if (customViewHolder != null) {
          webView.setVisibility(View.VISIBLE);
          customViewHolder.setVisibility(View.GONE);
          customViewHolder.removeAllViews();
          if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
          }
        }
      }

      @Override
      public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        if (host != null) {
          final PermissionChecker checker = PermissionType.LOCATION.getChecker();
          if (checker.isGranted(host)) {
            callback.invoke(origin, true, false);
          } else {
            checker.request(host, new PermissionCallback(3001) {
              @Override
              public void onResult(String[] permissions, int[] grans) {
                callback.invoke(origin, checker.isGranted(host), false);
              }
            });
          }
        } else {
          callback.invoke(origin, false, false);
        }
      }

      @Override
      public void onGeolocationPermissionsHidePrompt() {
      }

      @Override
      public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Refuses popups that do not come from a user gesture.
        if (!isUserGesture) { // prevent popups
          return false;
        }
        try {
          final WebView webView = view;
          // First tries to read the tapped link's URL and title. If a URL is found, a WindowParams
          // window opens it, marked external when ApiHelper does not recognise it as an API URL.
          final Message whatever = view.getHandler().obtainMessage();
          webView.requestFocusNodeHref(whatever);
          final Bundle clickData = whatever.getData();
          final WebViewActivity.WindowParams wp = new WebViewActivity.WindowParams();
          wp.url = (clickData != null) ? clickData.getString("url") : null;
          wp.title = (clickData != null) ? clickData.getString("title") : null;
          wp.external = !ApiHelper.isApiUrl(wp.url);
          if (wp.url != null) {
            WebViewActivity.openWindow(webView.getContext(), wp);
            return true;
          }
        } catch (Exception e) {
          MallcommApplication.reportException(e);
        }

        // No link URL (for example, a script window.open): the result message is parked in
        // WindowMessageStore and a new WebViewActivity is started. That activity's helper reads
        // the message in readArguments and delivers the transport in loadPage.
        final Bundle payload = new Bundle();
        WindowMessageStore.getInstance().putMessage(resultMsg, payload, "onCreateWindow");
        if (category != null) {
          payload.putInt("categoryid", category.id);
        }
        final Context wc = view.getContext();
        Intent popup = new Intent(wc, WebViewActivity.class);
        popup.putExtras(payload);
        wc.startActivity(popup);
        return true;
      }

      @Override
      public void onCloseWindow(WebView view) {
        // A popup closed by script finishes only its own activity; any other window closes the
        // host normally.
        if (pendingMessage != null && host instanceof WebViewActivity) {
          exit();
          host.finish();
        } else {
          closeHost();
        }
      }
    });

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
        Logger.info("WebViewHelper", "shouldOverrideUrlLoading");

        // Every navigation while offline is replaced by the offline message.
        if (!MallcommApplication.isNetworkAvailable()) {
          showOfflineMessage();
          return true;
        }

        // Recording the new URL and dropping postData makes later reloads use a GET on this page.
        url = newUrl;
        postData = null;

        if (url.startsWith("tel:")) {
          webView.getContext().startActivity((new Intent(Intent.ACTION_DIAL, Uri.parse(url))));
          return true;
        } else if (url.startsWith("mailto:")) {
          webView.getContext().startActivity((new Intent(Intent.ACTION_SENDTO, Uri.parse(url))));
          return true;
        } else if (DocumentDownloadTask.isPdfUrl(url)) {
          openDocumentFromUrl(url);
          return true;
        } else if (url.startsWith("intent://") || url.startsWith("pinterest://") || url.startsWith("market://")) {

          try {
            final Context context = webView.getContext();

            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
              // a page may only reach activities that accept browsable links
              intent.addCategory(Intent.CATEGORY_BROWSABLE);
              intent.setComponent(null);
              intent.setSelector(null);

              webView.stopLoading();

              if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                closeHost();
              } else {
                // fallback to default handler
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                webView.loadUrl(fallbackUrl);
              }
              return true;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Any other URL is loaded here explicitly, and true is returned so the WebView does not
        // load it a second time.
        webView.loadUrl(url);
        return true;
      }
    });

    // Registered once per attach, under the name page scripts use to call the bridge.
    webView.addJavascriptInterface(new JsBridge(), "Mallcomm");
  }

  /**
   * Must run before resumeLoad. allowOpenWindow reads category, so readArguments should have run
   * first.
   */
  public void attachWebView(MallcommWebView webView, ProgressBar progress) {
    this.webView = webView;
    this.webView.setWebViewHelper(this);
    this.progressBar = progress;
    if (DebugTracer.getInstance().isEnabled()) {
      WebView.setWebContentsDebuggingEnabled(true);
    }

    // on restricted devices, these hosts get no extra windows
    boolean allowOpenWindow = true;

    // Restricted devices get no extra windows for categories whose URL contains either listed
    // host.
    if (DeviceUtils.isRestrictedDevice() && this.category != null && this.category.url != null) {
      if (this.category.url.contains("shop-one.example") || this.category.url.contains("shop-two.example")) {
        allowOpenWindow = false;
      }
    }

    WebSettings webSettings = webView.getSettings();
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Multiple-window support is what makes the WebView call onCreateWindow; with it off, popups
    // are not routed through that method.
    webSettings.setSupportMultipleWindows(allowOpenWindow);
    webSettings.setAllowFileAccess(true);
    // These setters can be missing on older platforms, so the resulting NoSuchMethodError is
    // tolerated.
    try {
      webSettings.setAllowFileAccessFromFileURLs(false);
      webSettings.setAllowUniversalAccessFromFileURLs(false);
    } catch (NoSuchMethodError e) {
    }
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    webSettings.setGeolocationEnabled(true);
    // Geolocation data is stored in the app's private files directory.
    webSettings.setGeolocationDatabasePath(webView.getContext().getFilesDir().getPath());

    setupClients();
  }

  private Category category;
  private SegueKey pluginType;

  /**
   * Cached after the first call and never recomputed, even if category changes later. Without a
   * category it defaults to segue_web.
   */
  public SegueKey getPluginType() {
    if (pluginType != null)
      return pluginType;

    if (category != null) {
      pluginType = category.getType();
    } else {
      pluginType = SegueKey.segue_web;
    }
    return pluginType;
  }

  /**
   * A fresh Bundle each time captures the WebView's back/forward list for the next resumeLoad.
   */
  public void saveState() {
    savedState = new Bundle();
    if (webView != null) {
      webView.saveState(savedState);
    }
  }

  /**
   * Drops items already pending submit while online. If items still remain, they are synced and
   * true is returned so the caller skips loadPage, because the sync callback loads the page
   * itself. Example: three items, two pending and the device online: two are removed, one is
   * synced, and the result is true.
   */
  private boolean handlePendingDownloads() {
    if (categoryId > 0) {
      List<PluginItem> categoryItems = PluginDataSync.getInstance().listByCategory(categoryId);
      if (categoryItems != null && categoryItems.size() > 0) {
        for (PluginItem item : categoryItems) {
          if (item.isPendingSubmit() && MallcommApplication.isNetworkAvailable()) {
            PluginDataSync.getInstance().remove(item);
          }
        }
        categoryItems = PluginDataSync.getInstance().listByCategory(categoryId);
        if (categoryItems != null && categoryItems.size() > 0) {
          processCategoryItems(categoryItems, false);
          return true;
        }
      }
    }
    return false;
  }


  private Bundle savedState = null;
  private final MallcommFragment fragment;
  private BaseActivity host;
  private ProgressBar progressBar;

  private Message pendingMessage = null;

  /**
   * A saved state is restored instead of reloading and gives false. Otherwise pending plugin items
   * come first. True means loadPage actually started a URL load.
   */
  public boolean resumeLoad() {
    if (savedState != null) {
      webView.restoreState(savedState);
      savedState = null;
      handlePendingDownloads();
      return false;
    }
    return !handlePendingDownloads() && loadPage();
  }

  /**
   * Order of choice: a pending popup transport, then a PDF URL (show the category message, then
   * open the document), then a normal PageLoadTask load. An empty or null url only hides the
   * progress dialog.
   */
  private boolean loadPage() {

    boolean started = false;

    if (webView != null && deliverWindowTransport()) {
      hideLoading();
    } else if (webView != null && url != null && url.length() > 0) {
      if (DocumentDownloadTask.isPdfUrl(url)) {
        MessageDialogs.showMessageThen(host, category, new MessageDialogs.DismissCallback() {
          @Override
          public void onDismissed() {
            reloadUrl();
          }
        });
        hideLoading();
      } else {
        new PageLoadTask(url, postData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
      started = true;
    } else {
      Logger.warn("WebViewActivity", "Url was null or empty.");
      hideLoading();
    }

    return started;
  }

  private void reloadUrl() {
    openDocumentFromUrl(url);
  }

  /**
   * Hands this WebView to the opener's transport and sends the message back, which connects the
   * popup to the page that opened it.
   */
  private boolean deliverWindowTransport() {
    if (pendingMessage != null) {
      WebView.WebViewTransport transport = (WebView.WebViewTransport) pendingMessage.obj;
      transport.setWebView(webView);
      pendingMessage.sendToTarget();
      return true;
    }
    return false;
  }

  /**
   * API 21 and above use the asynchronous removal with no callback; older versions use the
   * deprecated synchronous call.
   */
  public static void clearSessionCookies() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CookieManager.getInstance().removeSessionCookies(null);
      } else {
        //noinspection deprecation
        CookieManager.getInstance().removeSessionCookie();
      }
    } catch (Exception e) {
      MallcommApplication.reportException(e);
    }

  }

  /**
   * Plugin pages get a chance to clean up: the page's onExitPlugin() is called after loading
   * stops.
   */
  public void exit() {
    if (host != null) {
      host.setKeepScreenOn(false);
    }
    if (webView != null) {
      webView.stopLoading();
      if (getPluginType().isPlugin()) {
        try {
          webView.loadUrl("javascript:onExitPlugin();");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    hideLoading();
    Logger.info("webview", "Exit");
  }

  /**
   * Dismisses the host's progress dialog; it has no effect without a host.
   */
  public void hideLoading() {
    if (host != null) {
      host.dismissProgressDialog();
    }
  }

  /**
   * Shows the message as inline HTML with a null base URL, replacing the current page.
   */
  private void showErrorPage(String message) {
    String html = "<html><body><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td><div align=\"center\"><font color=\"red\" size=\"22pt\">" + message + "</font></div></td></tr></table></html></body>";
    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    hideLoading();
  }

  /**
   * A panic-button plugin shows a dialog built from the category's data JSON instead of the
   * offline page. Its button dials the configured number and closes the host. Any other category
   * gets the offline page, where each '?' in the resource string becomes the title, or nothing if
   * the title is null.
   */
  private void showOfflineMessage() {
    if (progressBar != null)
      progressBar.setVisibility(View.GONE);

    if (category != null && getPluginType() == SegueKey.segue_plugin_panic_button) {
      try {
        JSONObject jsonData = new JSONObject(category.dataJson);
        final String alertTitle = JsonHelper.getString(jsonData, "alert_title");
        final String alertMessage = JsonHelper.getString(jsonData, "alert_message");
        final String phoneNo = JsonHelper.getString(jsonData, "phone_no");

        AlertDialog.Builder adb = new AlertDialog.Builder(getContextOrApp());
        adb.setTitle(alertTitle);
        adb.setMessage(alertMessage);
        adb.setPositiveButton("Ok!", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            webView.getContext().startActivity((new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo))));
            hideLoading();
            closeHost();
          }
        });
        adb.show();
      } catch (Exception e) {
        MallcommApplication.reportException(e);
      }
    } else {
      String html = "<html><body><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td><div align=\"center\"><font color=\"red\" size=\"22pt\">" + MallcommApplication.getStringRes(R.string.requires_active_internet_connection).replace("?", getTitleOrEmpty()) + "</font></div></td></tr></table></html></body>";
      webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
      hideLoading();
    }
  }

  public String getTitleOrEmpty() {
    if (title == null) {
      return "";
    }
    return title;
  }

  /**
   * Shows the host's progress dialog with the given text; the sync error path uses it.
   */
  private void setHostTitle(String title) {
    if (host != null) {
      host.showProgressDialog(title);
    }
  }

  /**
   * Syncs the items in the background. When showConfirm returns false the page loads at once;
   * otherwise the confirm callback removes deferred items if online, then either closes the host
   * or loads the page.
   */
  private void processCategoryItems(List<PluginItem> items, boolean checkClosePlugin) {
    if (items != null && items.size() > 0) {
      new PluginSyncTask(items, new PluginSyncTask.PluginSyncCallback() {
        @Override
        public void onSynced(final List<PluginItem> items) {
          if (!PluginItem.showConfirm(getContextOrApp(), items, new PluginItem.ConfirmCallback() {
            @Override
            public void onConfirmed() {
              hideLoading();
              if (MallcommApplication.isNetworkAvailable()) {
                for (PluginItem item : items) {
                  if (item.isDeferred()) {
                    PluginDataSync.getInstance().remove(item);
                  }
                }
              }
              // Only the first item's close-on-finish flag is consulted.
              if (checkClosePlugin && items.size() > 0 && items.get(0).isCloseOnFinish()) {
                closeHost();
              } else {
                loadPage();
              }
            }
          })) {
            loadPage();
          }
        }

        @Override
        public void onError(List<PluginItem> items) {
          setHostTitle(title);
        }
      }).execute();
    }
  }

  public void dismissCategory() {
    if (host != null) {
      MessageDialogs.showMessage(host, category);
    }
  }

  /**
   * Needs both a WebView and a host; the picked result is reported back by sendFileResult.
   */
  public void requestAttachment(final FilePickerConfig config) {
    if (webView != null && host != null) {
      host.startLimitedScan(config, result -> sendFileResult(config, result));
    }
  }

  /**
   * Calls the page function named in the config with one JSON argument holding the file details,
   * data, plugin attributes and error name. Example: the name onFile gives "onFile({...});". The
   * call is posted to the UI thread.
   */
  private void sendFileResult(FilePickerConfig config, UploadResult result) {
    try {
      JSONObject params = new JSONObject();
      params.put("fileObject", result.getDetailsJson());
      params.put("fileData", result.getMessage());
      params.put("pluginAttributes", config.getPluginAttributes());
      params.put("error", result.getErrorName());

      final String js = config.getCallbackFunctionName() + "(" + params + ");";
      webView.post(new Runnable() {
        @Override
        public void run() {
          evaluateScript(js);
        }
      });
    } catch (Exception e) {
      MallcommApplication.reportException(e);
    }
  }

  private void evaluateScript(String js) {
    try {
      // API 19 and older go through a javascript: URL; newer versions use evaluateJavascript with
      // no result callback.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
        webView.loadUrl("javascript:" + js);
      } else {
        webView.evaluateJavascript(js, null);
      }
    } catch (Exception e) {
      MallcommApplication.reportException(e);
    }
  }

  public void chooseFile2(String[] types) {
    if (host != null) {
      try {
        // An empty or missing type list defaults to PDF only.
        if (types == null || types.length == 0) {
          types = new String[]{"application/pdf"};
        }
        host.startPermissionRequest(types, new ImagePickerCallback() {
          @Override
          public void onResult(ImagePickerResult result) {
            if (result != null) {
              if (result.exception != null) {
                MallcommApplication.reportException(result.exception);
              } else if (result.getData() != null) {
                try {
                  // The picked file goes to the page as a data URI through setFileDataUri().
                  webView.loadUrl("javascript:setFileDataUri(\"" + result.toDataUri() + "\");");
                } catch (Exception e) {
                  e.printStackTrace();
                }

              }
            }
          }
        });
      } catch (Exception e) {
        MallcommApplication.reportException(e);
      }
    }
  }

  /**
   * Hands a WebView file-chooser callback to the host, which owns the picker flow.
   */
  public void setFileChooserCallback(ValueCallback<Uri> callback) {
    if (host != null) {
      host.startFileChooser(callback);
    }
  }

  private void pickImage(int maxSize, int quality) {
    log("openImage, maxSize = " + maxSize + " quality = " + quality);
    if (host != null) {
      // The page's maxSize becomes a MaxSizeRule for the capture, and quality is used as the JPEG
      // compression quality.
      MaxSizeRule rule = new MaxSizeRule(maxSize);
      host.startImageCapture(Bitmap.CompressFormat.JPEG, quality, rule, new ImagePickerCallback() {
        @Override
        public void onResult(ImagePickerResult result) {
          if (result != null) {
            if (result.exception != null) {
              MallcommApplication.reportException(result.exception);
            } else if (result.getData() != null) {
              try {
                webView.loadUrl("javascript:setImage(\"" + result.toBase64() + "\");");
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      });
    }
  }

  private void pickFile(int maxSize, int quality) {
    log("openImage, maxSize = " + maxSize + " quality = " + quality);
    if (host != null) {
      MaxSizeRule rule = new MaxSizeRule(maxSize);
      host.startImageCapture(Bitmap.CompressFormat.JPEG, quality, rule, new ImagePickerCallback() {
        @Override
        public void onResult(ImagePickerResult result) {
          if (result != null) {
            if (result.exception != null) {
              MallcommApplication.reportException(result.exception);
            } else if (result.getData() != null) {
              try {
                webView.loadUrl("javascript:setFile(" + result.toJson() + ");");
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      });
    }
  }

  public void onStop() {
    saveState();
  }

  public void onPause() {
    // Tells the page the time it was paused, in epoch milliseconds as a string; onResume does the
    // same.
    runJavascriptFunction("onPause", String.valueOf(System.currentTimeMillis()));
  }


  public void onResume() {
    runJavascriptFunction("onResume", String.valueOf(System.currentTimeMillis()));
  }

  /**
   * Backslashes are escaped first so that later escapes are not doubled. '%' becomes %25 because
   * javascript: URLs passed to loadUrl are percent-decoded. Example: it's 50% is sent as it\'s
   * 50%25 and reaches the page as 'it\'s 50%'.
   */
  private void runJavascriptFunction(String functionName, String input) {
    if (webView != null)
      try {
        input = input.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
        String functionString = "javascript:" + functionName + "('" + input + "');";
        webView.loadUrl(functionString);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  public void reload() {
    if (webView != null) {
      try {
        // Reloads through page script, leaving url and the saved state untouched.
        webView.loadUrl("javascript:window.location.reload( true )");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void trackCategory(Activity activity) {
    // Logs the category visit at most once per helper.
    if (runCategoriesAnalytics && category != null) {
      AnalyticsTracker.logCategory(activity, category);
      runCategoriesAnalytics = false;
    }
  }

  /**
   * Needs a non-empty URL and a host. The download is tagged with the category id, or 0 without a
   * category. A plain file URL loads in the WebView; a local file opens in a viewer with read
   * permission granted, and closeAfter then closes the host.
   */
  private void openExternalDocument(final String url, final boolean closeAfter) {
    if (url != null && url.length() > 0 && this.host != null) {
      DocumentDownloadTask task = new DocumentDownloadTask(host, url, category != null ? category.id : 0, DocumentDownloadTask.DocumentAction.OpenDocument);
      task.setCallback(new DocumentDownloadTask.DocumentCallback(true) {
        @Override
        public void onFileUrl(String url) {
          webView.loadUrl(url);
        }

        @Override
        public void onFileOpened(Uri fileUri, String extension) {
          final Intent openIntent = new Intent(Intent.ACTION_VIEW);
          openIntent.setDataAndType(fileUri, extension);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          }
          openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          host.startActivity(openIntent);
          if (closeAfter) {
            closeHost();
          }
        }
      }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * Used for PDF navigation, so the host closes once the viewer opens.
   */
  private void openDocumentFromUrl(String url) {
    openExternalDocument(url, true);
  }

  /**
   * Returns the WebView's current URL, which can differ from the url field after redirects; null
   * when no WebView is attached.
   */
  public String getCurrentUrl() {
    return webView != null ? webView.getUrl() : null;
  }

  public boolean getShowOpenInBrowser() {
    return showOpenInBrowser;
  }
}

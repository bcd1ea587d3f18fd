/*
 * Content item shown as an embedded web page, with the inherited top and bottom buttons turned
 * off. loadContent picks the URL from the feed item: a plugin-built page for event-list
 * categories, a ticket view page when a ticket id is set, and otherwise a link pulled out of the
 * item's HTML content. loadWebPage sets up the WebView, shows the progress bar while a page loads
 * and keeps navigation inside the view.
 */
package app.items;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.WebViewHelper;
import com.fenvaza.mallcomm.api.managers.CategoryManager;
import com.fenvaza.mallcomm.views.NoHorizontallScrollWebView;

import app.model.Category;
import app.model.FeedItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import notifications.PushData;
import web.WebParams;

import org.json.JSONObject;

public class WebPageItem extends ContentItem {

    /**
     * Finds the first anchor tag case-insensitively, capturing its attributes and its text; the
     * link text needs at least one character and must sit on one line.
     */
    static final Pattern linkPattern =
            Pattern.compile("(?i)<a([^>]+)>(.+?)</a>");

    /**
     * Matches an href attribute whose value is double-quoted, single-quoted or bare.
     */
    static final Pattern hrefPattern =
            Pattern.compile("\\s*(?i)href\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))");

    @SuppressLint("SetJavaScriptEnabled")
    public static void loadWebPage(FrameLayout webViewLayout, String url) {
        final ProgressBar progressBar =
                webViewLayout.findViewById(R.id.webViewProgressBar);
        NoHorizontallScrollWebView webView =
                webViewLayout.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // JavaScript and DOM storage are enabled for loaded pages, and wide viewport with overview
        // mode fits wide pages to the view width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Logger.debug("WebViewHelper", "on Page finished " + url);
                        // findViewById may return null, so both page callbacks check before
                        // toggling visibility.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Logger.debug("WebViewHelper", "onPageStarted " + url);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.debug("WebViewHelper", "shouldOverrideUrlLoading " + url);
                        // Returning false lets the WebView load every link itself instead of
                        // handing it to another app.
                        return false;
                    }
                }
        );
        webView.loadUrl(url);
    }

    public static String extractLink(String anchor) {
        try {
            Matcher link = linkPattern.matcher(anchor);

            if (link.find()) {
                String tag = link.group();
                Matcher match = hrefPattern.matcher(tag);

                if (match.find()) {
                    String href = match.group();
                    String upper = href.toLowerCase();
                    // After the first = everything is kept and all quotes are stripped, so a
                    // quoted http value comes back bare; an href without http, such as a relative
                    // one, falls through.
                    if (upper.contains("http")
                            || upper.contains("https")) {
                                return href.substring(href.indexOf("=") + 1)
                                        .replaceAll("'", "")
                                        .replaceAll("\"", "");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a null anchor making the matcher throw, are printed and the
            // input is returned unchanged.
            e.printStackTrace();
        }

        // no http(s) link found: the input is used as it is
        return anchor;
    }

    public static void loadContent(FrameLayout webViewLayout, WebPageItem holder) {
        if (holder == null) {
            return;
        }

        FeedItem item = holder.item2;
        // A category id with no matching category skips the plugin case.
        Category category = CategoryManager.getInstance().getCategoryById(item.getCategoryId());

        // special case: the event list plugin builds the web page content
        if ((category != null)
                && (category.getType() == SegueKey.segue_plugin_event_list)) {

            JSONObject params = new JSONObject();

            try {
                // The plugin gets the stream id wrapped in push-data JSON under the push_data
                // parameter.
                params.put("streamid", item.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = WebViewHelper.buildUrlDefault(
                    category,
                    new WebParams().put("push_data", new PushData(params).getRawJson()));

            loadWebPage(webViewLayout, url);
        } else if (item.getTicketId() > 0) {
            ApiHelper helper =
                    new ApiHelper();
            // The ticket page URL carries the region's plugins URL plus the ticket, category and
            // analytics ids as parameters.
            loadWebPage(webViewLayout, helper.defaultApiUrl("ticket-view/items",
                    "baseURL=" + RegionHelper.getInstance().getRegion().getPluginsUrl(),
                    "ticketid=" + item.getTicketId(),
                    "categoryid=" + item.getCategoryId(),
                    "analyticsid=" + item.getAnalyticsId()));
        } else {
            // Content without an http anchor, such as a plain URL, is loaded as it is.
            loadWebPage(webViewLayout, extractLink(item.content));
        }
    }

    public WebPageItem(int position, Category category, FeedItem detail) {
        super(position, category, detail);
    }

    @Override
    public boolean isTopButtonsEnabled() {
        return false;
    }

    @Override
    public boolean isBottomButtonsEnabled() {
        return false;
    }
}

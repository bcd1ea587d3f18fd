/*
 * Starts and hosts a full-screen web page. The static helpers build an intent carrying "url" and
 * an optional "title", and start also adds the category id, analytics flag and navigation target.
 * onCreate hands that intent to a WebViewHelper, attaches the layout's web view and progress bar
 * to it and resumes loading. Back presses and the toolbar's home button step back through the
 * page's history before closing the screen, and activity results are forwarded to the helper.
 */
package com.fenvaza.mallcomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.MallcommWebView;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.WebViewHelper;

import app.model.Category;
import app.resources2.BaseActivity;

/**
 * A web page on its own screen (web categories, web actions, documents, scanned codes and the
 * windows a page opens). The page itself is run by WebViewHelper.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * A window a page asked to open: external addresses go to the browser.
     */
    public static class WindowParams {
        public String url;
        public String title;
        /**
         * When true, openWindow hands url to an outside app through ACTION_VIEW and title is not
         * used.
         */
        public boolean external;
    }

    private WebViewHelper webViewHelper;

    public static void open(Activity activity, String url) {
        open(activity, url, null);
    }

    public static void open(Activity activity, String url, String title) {
        activity.startActivity(createIntent(activity, url, title));
    }

    public static void start(Context context, String url, String title, Category category, boolean runCategoriesAnalytics, NavigationTarget target) {
        Intent intent = createIntent(context, url, title);
        // With a null category no "categoryid" extra is added, while the analytics flag is always
        // written.
        if (category != null) {
            intent.putExtra("categoryid", category.id);
        }
        intent.putExtra("runCategoriesAnalytics", runCategoriesAnalytics);
        if (target != null) {
            target.putIntoIntent(intent);
        }
        context.startActivity(intent);
    }

    public static void openWindow(Context context, WindowParams params) {
        if (params.external) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivity(createIntent(context, params.url, params.title));
        }
    }

    private static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ActionBarHelper.setupToolbarDefault(this, true);
        // Without a "title" extra the screen keeps its default title.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }

        webViewHelper = new WebViewHelper(this);
        webViewHelper.readIntent(getIntent());
        MallcommWebView webView = findViewById(R.id.web_view);
        ProgressBar progressBar = findViewById(R.id.webViewProgressBar);
        webViewHelper.attachWebView(webView, progressBar);
        webViewHelper.resumeLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper, whatever its request code.
        webViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing the home button through onBackPressed makes it step back through page
            // history too, instead of closing at once.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // goBack returning false means the page had nothing to go back to, so the screen itself
        // closes.
        if (!webViewHelper.goBack()) {
            super.onBackPressed();
        }
    }
}

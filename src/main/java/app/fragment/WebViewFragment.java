/*
 * Shows a page in a MallcommWebView. A WebViewHelper handles loading, history, saved state and
 * category tracking, and the fragment forwards its lifecycle events to it. The factories store
 * url, category id, title and an analytics flag in the arguments. onCreate builds the helper from
 * those arguments, onCreateView attaches the web view and progress bar, and onActivityCreated
 * tells the helper to resume loading. A layout listener, attached in onResume and removed in
 * onDestroyView, watches whether the input method accepts text and reports keyboard show and hide
 * to MainActivity's bottom bar. A category id of -1 marks a plain document, which changes the
 * screen name.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.MallcommWebView;
import com.fenvaza.mallcomm.Helpers.WebViewHelper;
import com.fenvaza.mallcomm.Helpers.WindowMessageStore;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.MainActivity;

import app.menu2.TabActionType;
import app.model.Category;

public class WebViewFragment extends MallcommFragment {
    /**
     * Set in onCreateView; the keyboard listener, the back-key hook and the refocus handler all
     * use it.
     */
    private MallcommWebView webView;
    /**
     * Runs the delayed refocus of the web view.
     */
    private Handler handler = new Handler();
    /**
     * Takes focus to pull it off page inputs; when it gains focus it hands focus back to the web
     * view 100 ms later.
     */
    private View noFocusView;
    /**
     * Created once in onCreate and kept if onCreate runs again on the same instance; every
     * forwarding call checks it for null.
     */
    private WebViewHelper webHelper;
    /**
     * -1 for plain documents; onCreate re-reads it from the arguments and keeps the current value
     * when the key is missing.
     */
    private int categoryIdValue;

    /**
     * The Category object only carries the values into the arguments. The id is always -1 and
     * analytics are off; the title is stored only when it is not null.
     */
    public static WebViewFragment newInstance(String title, String url) {
        Logger.log("WebViewFragment", "new instance");
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        Category c = new Category();
        c.name = title;
        c.url = url;
        c.id = -1;
        webViewFragment.categoryIdValue = c.id;
        arguments.putString("url", c.url);
        arguments.putInt("categoryid", c.id);
        arguments.putBoolean("runCategoriesAnalytics", false);
        if (title != null) {
            arguments.putString("title", title);
        }
        webViewFragment.setArguments(arguments);
        Logger.log("WebViewFragment", "new instance is ready");
        return webViewFragment;
    }

    /**
     * The title is the module message when one is given, otherwise the category name. The category
     * must not be null. The id is also set directly so getScreenName works before onCreate.
     */
    public static WebViewFragment newInstanceWithOptions(String url,  String message, Category category, String modulMessage, boolean runCategoriesAnalytics) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putInt("categoryid", category.id);
        arguments.putString("title", modulMessage == null ? category.name : modulMessage);
        if (modulMessage != null) {
            arguments.putString("title", modulMessage);
        }
        arguments.putBoolean("runCategoriesAnalytics", runCategoriesAnalytics);
        // The message goes to WindowMessageStore with the argument bundle under "postData" before the
        // bundle is attached.
        WindowMessageStore.getInstance().putMessage(message, arguments, "postData");
        webViewFragment.setArguments(arguments);
        webViewFragment.categoryIdValue = category.id;
        return webViewFragment;
    }

    /**
     * Detaching the keyboard listener also calls onHideKeyboard, so the bottom bar is refreshed
     * when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webHelper != null) {
            webHelper.onStop();
        }
        detachKeyboardListener();
    }

    /**
     * Called on a keyboard hide edge and on every detach; it refreshes the bottom bar.
     */
    protected void onHideKeyboard() {
        Logger.log("WebViewFragment", "onHideKeyboard");
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.refreshBottomBar();
        }
    }

    /**
     * Resets the bottom bar while the keyboard is up.
     */
    protected void onShowKeyboard() {
        Logger.log("WebViewFragment", "onShowKeyboard");
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.resetBottomBar();
        }
    }

    /**
     * Requests that the window be resized, not panned, when the keyboard opens.
     */
    @Override
    public int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webHelper != null) {
            webHelper.onPause();
        }
    }

    /**
     * The category is tracked on every resume, and the keyboard listener is then attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webHelper != null) {
            webHelper.trackCategory(getActivity());
            webHelper.onResume();
        }
        attachKeyboardListener();
    }

    /**
     * Only the helper saves state; nothing is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webHelper != null) {
            webHelper.saveState();
        }
    }

    /**
     * Stops the listeners from being attached twice. It is cleared only when detaching finds a web
     * view.
     */
    private boolean listening = false;

    // Detects the soft keyboard opening and closing while the listener is attached
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Only changes are reported: a false-to-true change calls onShowKeyboard once, and later
        // layouts in the same state do nothing. It starts false, so the first layout with the
        // keyboard up reports a show.
        boolean wasAcceptingText = false;
        public void onGlobalLayout() {
            Activity activity = getActivity();
            if (activity != null) {
                if (listening) {
                    InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        boolean isAcceptingText = imm.isAcceptingText();
                        if (wasAcceptingText != isAcceptingText) {
                            if (isAcceptingText) {
                                onShowKeyboard();
                            } else {
                                // Moving focus to noFocusView takes it off the page input; the
                                // focus listener then returns focus to the web view 100 ms later.
                                noFocusView.requestFocus();
                                onHideKeyboard();
                            }
                            wasAcceptingText = isAcceptingText;
                        }
                    }
                }
            }
        }
    };

    /**
     * Without a web view, nothing is attached and listening stays false, so a later resume tries
     * again. On release of the back key before the IME handles it, focus moves away and the page's
     * active element is blurred through JavaScript, so closing the keyboard with back also ends
     * page input focus.
     */
    protected void attachKeyboardListener() {
        if (!listening) {
            if (webView != null) {
                webView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
                webView.setOnKeyPreImeListener(new MallcommWebView.KeyPreImeListener() {
                    @Override
                    public void onKeyPreIme(int i, KeyEvent keyEvent) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            try {
                                noFocusView.requestFocus();
                                webView.loadUrl("javascript: if (document.activeElement != document.body) document.activeElement.blur();");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                listening = true;
            }
        }
    }

    /**
     * onHideKeyboard runs even when nothing was attached. removeGlobalOnLayoutListener is the
     * older name of removeOnGlobalLayoutListener.
     */
    protected void detachKeyboardListener() {
        if (listening) {
            if (webView != null) {
                webView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
                listening = false;
            }
        }

        onHideKeyboard();
    }

    /**
     * Example: category id 17 gives the picked tab name followed by "/category/17". An id of -1
     * gives "document/" plus the current Unix time in seconds, so the name changes from one second
     * to the next.
     */
    @Override
    public String getScreenName() {
        if (categoryIdValue >= 0) {
            return TabActionType.PICKED.getName() + "/category/" + categoryIdValue;
        }
        return "document/" + (System.currentTimeMillis() / 1000L);
    }

    /**
     * A false result, with no helper or no page history, lets the host handle the press.
     */
    @Override
    public boolean handleBackPressed() {
        if (webHelper != null) {
            return webHelper.goBack();
        }
        return false;
    }

    /**
     * Refresh/Force reload
     */
    @Override
    public void onRefresh() {
        if (webHelper != null) {
            webHelper.reload();
        }
    }

    /**
     * The helper is told in order to refresh its host, dismiss the category and resume loading,
     * once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (webHelper != null) {
            webHelper.refreshHost();
            webHelper.dismissCategory();
            webHelper.resumeLoad();
        }
    }

    @Override
    public boolean canRefreshLong() {
        return false;
    }

    /**
     * Results are forwarded to the helper without calling super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webHelper != null) {
            webHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("WebViewFragment", "onCreate");
        Bundle args = getArguments();
        if (args != null) {
            categoryIdValue = args.getInt("categoryid", categoryIdValue);
        }
        // The helper reads the same arguments that set categoryIdValue above.
        if (webHelper == null) {
            webHelper = new WebViewHelper(this);
            webHelper.readArguments(getArguments());
        }
        Logger.log("WebViewFragment", "end onCreate");
    }

    /**
     * True only when the helper reports a plugin type.
     */
    @Override
    public boolean isRootScreen() {
        if (webHelper != null) {
            if (webHelper.getPluginType().isPlugin()) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.log("WebViewFragment", "onCreateView");
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.activity_web_view, null);
        webView = (MallcommWebView) rootView.findViewById(R.id.web_view);
        ProgressBar webViewProgressBar = (ProgressBar) rootView.findViewById(R.id.webViewProgressBar);
        noFocusView = rootView.findViewById(R.id.no_focus_view);
        noFocusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The 100 ms delay returns focus to the web view after the focus change from
                    // the keyboard handling has settled.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.requestFocus();
                            }
                        }
                    }, 100);

                }
            }
        });

        webView.requestFocus();

        // The web view is handed over only after its focus setup is done, together with the
        // progress bar the helper drives.
        if (webHelper != null) {
            webHelper.attachWebView(webView, webViewProgressBar);
        }
        Logger.log("WebViewFragment", "end onCreateView");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The loading indicator is hidden before the fragment is destroyed.
        if (webHelper != null) {
            webHelper.hideLoading();
        }
        super.onDestroy();
    }

    @Override
    public boolean isListEmpty() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * An empty string, never null, is returned when there is no helper.
     */
    @Override
    public String getTitle() {
        if (webHelper != null) {
            return webHelper.getTitleOrEmpty();
        }
        return "";
    }

    /**
     * Passes no post message. The localised name becomes the title, with the category name used
     * when it is null.
     */
    public static WebViewFragment newCategoryPage(String value, Category category, String categoryNameLocale , boolean runCategoriesAnalytics) {
        return newInstanceWithOptions(value, null, category, categoryNameLocale, runCategoriesAnalytics);
    }
}

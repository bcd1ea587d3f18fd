/*
 * Routes a Dialog's content, title, window features, menu invalidation and lifecycle through an
 * AppCompatDelegate that getDelegate creates lazily, with this object as both dialog and callback.
 * The constructor resolves the theme, applies it to the delegate and runs the delegate's onCreate.
 * Later onCreate, onStop and dismiss calls forward to the matching delegate calls. Key events pass
 * through KeyEventDispatcher, which falls back to the Dialog's own dispatch through keyCallback.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.KeyEventDispatcher;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;

/**
 * Dialog that hands its content, title and lifecycle calls to an {@link AppCompatDelegate}.
 */
public class DelegatedDialog extends Dialog implements AppCompatCallback {

    private AppCompatDelegate delegate;
    /**
     * Lets KeyEventDispatcher reach Dialog.dispatchKeyEvent without going through the override
     * below. Going through the override would call KeyEventDispatcher again and recurse.
     */
    private final KeyEventDispatcher.Component keyCallback = new KeyEventDispatcher.Component() {
        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            return DelegatedDialog.this.superDispatchKeyEvent(event);
        }
    };

    /**
     * The theme is resolved twice with the same arguments, once for the Dialog window and once for
     * the delegate, so both get the same resource id. A theme of 0 becomes the context's
     * dialogTheme.
     */
    public DelegatedDialog(Context context, int theme) {
        super(context, resolveThemeId(context, theme));
        AppCompatDelegate delegate = getDelegate();
        int resolvedTheme = resolveThemeId(context, theme);
        delegate.setTheme(resolvedTheme);

        delegate.onCreate(null);
    }

    /**
     * Returns defaultThemeId unless it is 0. For 0 it looks up the dialogTheme attribute in the
     * context's theme and returns the resource that attribute points to. For example,
     * resolveThemeId(ctx, 0) gives that style's id and resolveThemeId(ctx, 42) gives 42.
     */
    private static int resolveThemeId(Context context, int defaultThemeId) {
        int themeId = androidx.appcompat.R.attr.dialogTheme;
        if (defaultThemeId == 0) {
            // No theme given: use the one the context's theme sets for dialogs.
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(themeId, outValue, true);
            themeId = outValue.resourceId;
        } else { // allow the user to override
            themeId = defaultThemeId;
        }
        return themeId;
    }

    /**
     * Creates the delegate on the first call and returns the same one afterwards; the constructor
     * makes that first call.
     */
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this);
        }
        return delegate;
    }

    @Override
    public void dismiss() {
        // The delegate is torn down only after the Dialog has dismissed its window.
        super.dismiss();
        getDelegate().onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        final View decor = getWindow().getDecorView();
        return KeyEventDispatcher.dispatchKeyEvent(
                keyCallback, decor, this, ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate's view factory must be installed before super.onCreate so that views
        // inflated afterwards are created through AppCompat. The delegate then receives the saved
        // state.
        getDelegate().installViewFactory();
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes only to the delegate, which places it in its own decor. findViewById below
        // looks up ids through the delegate for the same reason.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return getDelegate().findViewById(id);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }


    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The delegate's setTitle takes a CharSequence, so the resource id is turned into its
        // string through the dialog's context.
        getDelegate().setTitle(getContext().getString(titleId));
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(v, params);
    }

    /**
     * Calls the plain Dialog dispatch and bypasses the dispatchKeyEvent override; only keyCallback
     * calls it.
     */
    boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean requestFeature(int featureId) {
        return getDelegate().requestWindowFeature(featureId);
    }

    /**
     * Returning null lets the delegate create the support action mode itself. The started and
     * finished callbacks above do nothing.
     */
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }
}

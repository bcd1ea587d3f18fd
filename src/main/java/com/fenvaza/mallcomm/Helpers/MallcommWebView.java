/*
 * Extends AdvancedWebView with an optional listener that sees key events before the IME does. File
 * chooser requests for a single file are redirected to a WebViewHelper when one has been set. The
 * helper's single-Uri callback is adapted to the array callback used from API 21, and other
 * requests fall back to the parent's chooser.
 */
package com.fenvaza.mallcomm.Helpers;

import android.view.KeyEvent;

public class MallcommWebView extends im.delight.android.webview.AdvancedWebView
{
    public interface KeyPreImeListener
    {
        void onKeyPreIme(int keyCode, KeyEvent event);
    }

    /**
     * Optional; with null, key events go straight to the parent handling.
     */
    KeyPreImeListener onKeyPreImeListener;
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (onKeyPreImeListener != null)
        {
            // The listener is only notified and cannot consume the event; the return value always
            // comes from super.
            onKeyPreImeListener.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyPreImeListener(KeyPreImeListener listener)
    {
        this.onKeyPreImeListener = listener;
    }

    public MallcommWebView(android.content.Context context, android.util.AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Wraps one Uri in a one-element array; null is passed through as null, which tells the
     * WebView the selection was cancelled.
     */
    private static void callbackWithUri(android.webkit.ValueCallback<android.net.Uri[]> callback, android.net.Uri uri) {
        if (uri != null) {
            callback.onReceiveValue(new android.net.Uri[]{uri});
        } else {
            callback.onReceiveValue(null);
        }
    }

    WebViewHelper webViewHelper;
    @Override
    protected void openFileInput(android.webkit.ValueCallback<android.net.Uri> filePathCallbackPre21, android.webkit.ValueCallback<android.net.Uri[]> filePathCallbackLollipop, boolean resultMultipleClips)
    {
        // Only single-selection requests with a helper set go through webViewHelper. Multiple
        // selection or a missing helper falls back to super.openFileInput.
        if (null != webViewHelper && !resultMultipleClips)
        {
            try
            {
                // mFileUploadCallbackFirst and mFileUploadCallbackSecond, if set, receive onReceiveValue(null) and are cleared before a new
                // callback is registered.
                if (this.mFileUploadCallbackFirst != null)
                {
                    this.mFileUploadCallbackFirst.onReceiveValue(null);
                    this.mFileUploadCallbackFirst = null;
                }
                if (this.mFileUploadCallbackSecond != null)
                {
                    this.mFileUploadCallbackSecond.onReceiveValue(null);
                    this.mFileUploadCallbackSecond = null;
                }
                // The pre-21 callback goes to the helper unchanged; otherwise the array callback
                // is adapted. When both are null, no callback is registered.
                if (filePathCallbackPre21 != null) {
                    webViewHelper.setFileChooserCallback(filePathCallbackPre21);
                } else if (filePathCallbackLollipop != null) {
                    webViewHelper.setFileChooserCallback(
                            uri ->
                                    callbackWithUri(filePathCallbackLollipop, uri));
                }
            }
            catch (Exception e)
            {
                // On any failure the request is reported and then handed to super.openFileInput.
                com.fenvaza.mallcomm.MallcommApplication.reportException(e);
                super.openFileInput(filePathCallbackPre21, filePathCallbackLollipop, resultMultipleClips);
            }
        }
        else
        {
            super.openFileInput(filePathCallbackPre21, filePathCallbackLollipop, resultMultipleClips);
        }
    }

    public void setWebViewHelper(WebViewHelper webViewHelper)
    {
        this.webViewHelper = webViewHelper;
    }
}

package databinding;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.MediaScanner;

/**
 * The view setters the bindings use. Each accepts a missing view, so one binding serves layouts that
 * leave some of its views out.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    public static void text(TextView view, CharSequence text) {
        if (view != null && !TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }

    /**
     * Sets the text and hides the view when there is none.
     */
    public static void textOrGone(TextView view, CharSequence text) {
        text(view, text);
        visible(view, !TextUtils.isEmpty(text));
    }

    public static void visible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void click(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void height(View view, int px) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height != px) {
                params.height = px;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Loads the image at url (or a server image name) through the app's image loader; no url
     * clears the view.
     */
    public static void imageUrl(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
        } else {
            String resolved = url.contains("://") ? url : ApiHelper.resolveImageUrl(url);
            MediaScanner.getInstance().loadUrl(resolved).into(view);
        }
    }

    public static void imageRes(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}

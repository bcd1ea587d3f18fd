package plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Data a plugin page submitted: the category and page it came from, a title, the value and the
 * plugin's options ("extra", JSON: closeOnFinish). An item that could not be sent is kept
 * (deferred) and sent later; once sent by the background task it is pending removal.
 */
public class PluginItem {

    public interface ConfirmCallback {
        void onConfirmed();
    }

    private final int categoryId;
    private final String url;
    private final String title;
    private final String value;
    private final String extra;
    private boolean deferred;
    private boolean pendingSubmit;

    public PluginItem(int categoryId, String url, String title, String value, String extra) {
        this.categoryId = categoryId;
        this.url = url;
        this.title = title;
        this.value = value;
        this.extra = extra;
    }

    PluginItem(JSONObject json) {
        this(JsonHelper.getInt(json, "categoryid"), JsonHelper.getString(json, "url"), JsonHelper.getString(json, "title"),
                JsonHelper.getString(json, "value"), JsonHelper.getString(json, "extra"));
        deferred = JsonHelper.getBoolean(json, "deferred");
        pendingSubmit = JsonHelper.getBoolean(json, "pendingSubmit");
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("categoryid", categoryId);
            json.put("url", url);
            json.put("title", title);
            json.put("value", value);
            json.put("extra", extra);
            json.put("deferred", deferred);
            json.put("pendingSubmit", pendingSubmit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isDeferred() {
        return deferred;
    }

    void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public boolean isPendingSubmit() {
        return pendingSubmit;
    }

    void setPendingSubmit(boolean pendingSubmit) {
        this.pendingSubmit = pendingSubmit;
    }

    public boolean isCloseOnFinish() {
        try {
            return extra != null && new JSONObject(extra).optBoolean("closeOnFinish");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tells the person that the data was sent, titled with the first item's title; the callback
     * runs when they close the message. Returns false, showing nothing, without items or without
     * an activity to show it in.
     */
    public static boolean showConfirm(Context context, List<PluginItem> items, ConfirmCallback callback) {
        if (items.isEmpty() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(items.get(0).title)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirmed())
                .show();
        return true;
    }
}

/*
 * Uploads a base64 avatar image as a form POST queued through Volley, or an empty string to clear
 * the avatar. The URL built by ApiHelper carries an encoded data query parameter. uploadImage
 * splits that parameter off and sends it as a form field next to the image. On success, the load
 * task's timestamp for the current user is removed and the main activity's fragments are reset. On
 * error, the failure is logged and reported.
 */
package avatar;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.Hashtable;
import java.util.Map;

import app.task.VolleyManager;

import com.android.volley.toolbox.StringRequest;

public class AvatarUploadTask {

    Context context;
    public AvatarUploadTask(Context context) {
        this.context = context;
    }

    /**
     * Clearing the timestamp makes the next AvatarLoadTask fetch from the API instead of the file
     * cache; the fragment reset only happens while a MainActivity instance exists.
     */
    private static void onSetSuccess(final String response) {
        Logger.debug("SetAvatarTask", "onResponse: " + response);

        AvatarLoadTask.removeTimestamp(SessionManager2.getInstance().profile.userId);

        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().resetFragments();
    }

    private static void onSetError(VolleyError error) {
        Logger.debug("SetAvatarTask", "onErrorResponse: " + error.getMessage());
        MallcommApplication.reportIssue("Avatar", "Failed to set Avatar: " + error.getMessage());
    }

    private void uploadImage(final String image_base64) {
        try {
            ApiHelper h = new ApiHelper(context);
            String baseUrl = h.defaultApiUrl("profile/avatar/set");
            // Example: "…/profile/avatar/set?data=abc%3D" gives the URL before "?data=" and the
            // six characters later the encoded value, which is decoded. Without "?data=", indexOf
            // returns -1 and substring throws, which the catch below swallows, so nothing is sent.
            int off = baseUrl.indexOf("?data=");
            String url = baseUrl.substring(0, off);
            final String data = ApiHelper.urlDecode(baseUrl.substring(off + 6));
            StringRequest tar = new StringRequest(Request.Method.POST, url,
                    AvatarUploadTask::onSetSuccess,
                    AvatarUploadTask::onSetError) {


                @Override
                protected Map<String, String> getParams() {
                    // Hashtable rejects null values, so data and image_base64 must be non-null
                    // when Volley reads the parameters.
                    Map<String, String> map = new Hashtable<>();
                    map.put("data", data);
                    map.put("extension", "png");
                    map.put("image_base64", image_base64);
                    return map;
                }
            };

            VolleyManager.getInstance(context).addToRequestQueue(tar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty image string through the same request path as setAvatar.
     */
    public static void clearAvatar(Context context) {
        new AvatarUploadTask(context).uploadImage("");
    }

    public static void setAvatar(Context context, String image_base64) {
        new AvatarUploadTask(context).uploadImage(image_base64);
    }
}

/*
 * Holds an image's source URL read from the src key of a JSON object, with a shared EMPTY instance
 * whose URL is an empty string.
 */
package app.menu2;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class ImageInfo {
    public static final ImageInfo EMPTY = new ImageInfo();

    private final String imageUrl;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private final String thumbUrl;

    private ImageInfo() {
        imageUrl = "";
        thumbUrl = "";
    }

    public ImageInfo(JSONObject json) {
        imageUrl = JsonHelper.getString(json, "src", "");
        thumbUrl = JsonHelper.getString(json, "src_thumb", "");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Trims before measuring, so a whitespace-only URL counts as no image.
     */
    public boolean hasImage() {
        return imageUrl.trim().length() > 0;
    }
}

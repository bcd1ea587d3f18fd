/*
 * Parses quick-share rules from a JSON array; each rule limits how many files of given MIME types
 * may be shared and how large images may be. Queries sum rule counts overall or per media type,
 * pick the image size limit, and check MIME types by exact string match against the rules' lists.
 * toJson writes the kept rules back out under the same keys.
 */
package app.model;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickShareConfig {

    public enum MediaType {
        Unclassified,
        Image,
        Document;

        public static MediaType fromMimeType(@NonNull String value) {
            // An "image" prefix means Image and exactly "application/pdf" means Document;
            // "image/png" is Image, while "application/PDF" is Unclassified.
            return value.startsWith("image") ? Image : value.equals("application/pdf") ? Document : Unclassified;
        }
    }

    public static class QuickShareRule {
        int count;
        int imageMaxSize;

        @NonNull
        List<String> mimeTypes;

        QuickShareRule(int count, int imageMaxSize, @NonNull List<String> mimeTypes) {
            this.count = count;
            this.imageMaxSize = imageMaxSize;
            this.mimeTypes = mimeTypes;
        }

        public boolean matchesType(@NonNull MediaType type) {

            for (var mimeType : mimeTypes) {
                if (MediaType.fromMimeType(mimeType) == type)
                    return true;
            }

            return false;
        }
    }

    private final List<QuickShareRule> rules = new ArrayList<>();

    public QuickShareConfig(JSONArray array) {

        for (var i = 0; i < array.length(); i++) {
            final var item = JsonHelper.getObjectAt(array, i);

            if (item == null)
                continue;

            int count = JsonHelper.getInt(item, "count");
            int imageMaxSize = JsonHelper.getInt(item, "image_max_size", 0);
            List<String> mimeTypes = JsonHelper.getStringList(item, "mime_types", Collections.emptyList());

            // Rules with a non-positive count or no MIME types are dropped, so every kept rule has
            // a count of at least 1.
            if (count > 0 && mimeTypes.size() > 0) {
                rules.add(new QuickShareRule(count, imageMaxSize, mimeTypes));
            }
        }
    }

    public int getTotalCount() {
        var result = 0;

        for (var rule : rules) {
            result += rule.count;
        }

        return result;
    }

    public int getMaxImageSize() {
        int maxSize = 0;

        for (var rule : rules) {
            // The first rule with a positive size wins, not the largest: sizes 0, 1280, 2048 give
            // 1280, and all zero gives 1920.
            if (rule.imageMaxSize > 0) {
                maxSize = rule.imageMaxSize;
                break;
            }
        }

        return maxSize == 0 ? 1920 : maxSize;
    }

    public int countFor(@NonNull MediaType type) {
        var result = 0;

        for (var rule : rules) {
            // A rule counts once if any of its MIME types falls in the type, so a count-3 rule
            // listing "image/png" and "application/pdf" adds 3 to both Image and Document.
            if (rule.matchesType(type)) {
                result += rule.count;
            }
        }

        return result;
    }

    public boolean supportsAllTypes(@NonNull List<String> mimeTypes) {
        var foundCount = 0;

        for (final var mimeType : mimeTypes) {
            // Null entries count as unsupported; an empty list returns true since 0 equals 0.
            if (mimeType != null && supportsMimeType(mimeType)) {
                foundCount += 1;
            }
        }

        return foundCount == mimeTypes.size();
    }

    public boolean supportsMimeType(String mimeType) {
        for (final var rule : rules) {
            if (rule.mimeTypes.contains(mimeType))
                return true;
        }

        return false;
    }

    @NonNull
    public JSONArray toJson() {
        final var array = new JSONArray();

        for (final var rule : rules) {
            final var item = new JSONObject();
            JsonHelper.putInt(item, "count", rule.count);
            JsonHelper.putInt(item, "image_max_size", rule.imageMaxSize);
            JsonHelper.putStringList(item, "mime_types", rule.mimeTypes);
            array.put(item);
        }

        return array;
    }

    @NonNull
    @Override
    public String toString() {
        return toJson().toString();
    }
}

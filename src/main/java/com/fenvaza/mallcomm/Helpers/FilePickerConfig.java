/*
 * Builds file-upload rules from an optional JSON object and checks candidate files against them.
 * The constructor reads the MIME types, the size limit in megabytes, the "multiple" setting and
 * any nested "image" block, and combines them into an ImageCompressionRequest. validateFile and
 * validateImage return the first UploadError that applies, or null when the file passes. The two
 * validators are independent, so a caller that wants both checks has to call both.
 */
package com.fenvaza.mallcomm.Helpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvaza.mallcomm.MallcommApplication;

import java.util.Collections;
import java.util.List;

import app.layout.AspectRatioRule;
import app.layout.Dimensions;
import app.layout.MaxSizeRule;
import app.layout.MinSizeRule;
import upload.CompressOptions;
import upload.ImageCompressionRequest;
import text.SortKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class FilePickerConfig {

    /**
     * Holds the optional image constraints; any rule whose key is absent from the JSON stays null
     * and is skipped during validation.
     */
    public static class ImageConfig {

        public final AspectRatioRule aspectRatio;
        public final MinSizeRule minimumDimensions;
        public final MaxSizeRule maximumDimensions;

        public ImageConfig(@Nullable JSONObject json) {

            this.aspectRatio = JsonHelper.parseObject(AspectRatioRule::new, json, "aspectRatio");
            this.minimumDimensions = JsonHelper.parseObject(MinSizeRule::new, json, "minimumDimensions");
            this.maximumDimensions = JsonHelper.parseObject(MaxSizeRule::new, json, "maximumDimensions");

        }

        /**
         * Only the maximum dimensions are passed on to compression, so aspect ratio and minimum
         * size are enforced only by validateImage.
         */
        public CompressOptions createRules() {
            return new CompressOptions(maximumDimensions);
        }
    }

    private final ImageConfig imageConfig;
    private final ImageCompressionRequest fileRules;
    private final String callbackFunctionName;
    private final int maxFileSizeBytes;
    private final JSONObject pluginAttributes;

    public FilePickerConfig(@Nullable JSONObject json) {
        List<String> mimeTypes = JsonHelper.getList(json, "mimeTypes", Collections.emptyList(), SortKeys::asString);
        // Converts megabytes to bytes, e.g. maxFileSize 5 gives 5 * 1024 * 1024 = 5242880.
        this.maxFileSizeBytes = JsonHelper.getInt(json, "maxFileSize") * 1024 * 1024;
        this.imageConfig = JsonHelper.parseObject(ImageConfig::new, json, "image");

        boolean allowMultiple;
        int allowMaxAmount;

        // "multiple" may be a boolean, number or string: true allows 100 files and false allows 1,
        // an integer is clamped to at least 1, and a string is parsed as the count. A null json or
        // an unparseable string reaches the outer catch, which reports it and falls back to a
        // single file.
        try {
            Object value = null;
            try {
                value = json.get("multiple");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value instanceof Boolean) {
                allowMultiple = (boolean) value;
                allowMaxAmount = allowMultiple ? 100 : 1;
            } else if (value instanceof Integer) {
                allowMaxAmount = Math.max(1, (int) value);
                allowMultiple = allowMaxAmount > 1;
            } else if (value instanceof String) {
                allowMaxAmount = Integer.parseInt((String)value);
                allowMultiple = allowMaxAmount > 1;
            } else {
                allowMultiple = false;
                allowMaxAmount = 1;
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            allowMultiple = false;
            allowMaxAmount = 1;
        }


        this.pluginAttributes = JsonHelper.getObject(json, "pluginAttributes");
        // A top-level "multipleCurrentlyStored" takes precedence, and the value inside
        // pluginAttributes is used as its default.
        int filesCurrentlyStored = JsonHelper.getInt(json, "multipleCurrentlyStored", JsonHelper.getInt(this.pluginAttributes, "multipleCurrentlyStored"));

        this.callbackFunctionName = JsonHelper.getString(json, "callbackFunctionName");

        if (this.imageConfig != null) {
            this.fileRules = new ImageCompressionRequest(mimeTypes, allowMultiple, filesCurrentlyStored, allowMaxAmount, this.imageConfig.createRules());
        } else {
            this.fileRules = new ImageCompressionRequest(mimeTypes, allowMultiple, filesCurrentlyStored, allowMaxAmount);
        }
    }

    /**
     * Checks run in a fixed order, and the first failure wins: the count limit, then the MIME
     * type, then a non-positive size (reported as unknown), then the byte limit. For example, with
     * a 5 MB limit a 6291456-byte file returns FILE_SIZE_EXCEEDED.
     */
    public UploadResult.UploadError validateFile(int filesCurrentlyStored, int sizeBytes, @NonNull String mimeType) {
        if (filesCurrentlyStored >= fileRules.getMaxAmount()) {
            return UploadResult.UploadError.EXCEEDED_MULTIPLE_LIMIT;
        }
        if (!this.fileRules.isMimeTypeAllowed(mimeType)) {
            return UploadResult.UploadError.FILE_TYPE_MISMATCH;
        }
        if (sizeBytes <= 0) {
            return UploadResult.UploadError.UNKNOWN_EXCEPTION;
        }
        if (sizeBytes > this.maxFileSizeBytes) {
            return UploadResult.UploadError.FILE_SIZE_EXCEEDED;
        }

        return null;
    }

    /**
     * Only MIME types starting with "image/" are checked, and a null or non-image type returns
     * null. An image without dimensions fails, and the aspect ratio, minimum and maximum rules are
     * then tested in that order.
     */
    public UploadResult.UploadError validateImage(@Nullable String mimeType, @Nullable Dimensions dims) {
        if (mimeType != null && mimeType.startsWith("image/")) {
            if (dims == null) {
                return UploadResult.UploadError.UNKNOWN_EXCEPTION;
            }

            if (this.imageConfig != null) {
                if (this.imageConfig.aspectRatio != null && this.imageConfig.aspectRatio.differsFrom(dims)) {
                    return UploadResult.UploadError.ASPECT_RATIO_INCORRECT;
                }
                if (this.imageConfig.minimumDimensions != null && this.imageConfig.minimumDimensions.isSmallerThan(dims)) {
                    return UploadResult.UploadError.IMAGE_TOO_SMALL;
                }
                if (this.imageConfig.maximumDimensions != null && this.imageConfig.maximumDimensions.exceeds(dims)) {
                    return UploadResult.UploadError.IMAGE_TOO_LARGE;
                }
            }
        }
        return null;
    }

    public String getCallbackFunctionName() {
        return callbackFunctionName;
    }

    public ImageCompressionRequest getFileRules() {
        return fileRules;
    }

    public JSONObject getPluginAttributes()
    {
        return pluginAttributes;
    }
}

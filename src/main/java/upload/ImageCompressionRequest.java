/*
 * Holds one picker request's limits and answers the two questions a picker asks before taking
 * files: whether more may still be added, and whether a file's mime type is accepted. Every
 * constructor chains to the full one. The short forms mean a single file with none stored yet,
 * with or without re-encoding options. All fields are final, so a request never changes once
 * built.
 */
package upload;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a picker may pick: the accepted mime types (wildcards such as "image/*" allowed; none
 * means any), whether several files at once and how many in all, and how images are re-encoded
 * (no options: kept as they are).
 */
public class ImageCompressionRequest {
    private final List<String> mimeTypes;
    private final boolean allowMultiple;
    private final int filesCurrentlyStored;
    private final int maxAmount;
    private final CompressOptions options;

    public ImageCompressionRequest(List<String> mimeTypes, boolean allowMultiple, int filesCurrentlyStored, int maxAmount, CompressOptions options) {
        // Null becomes an empty list, so later reads need no null check, and isMimeTypeAllowed
        // then accepts every type.
        this.mimeTypes = mimeTypes != null ? mimeTypes : Collections.emptyList();
        this.allowMultiple = allowMultiple;
        this.filesCurrentlyStored = filesCurrentlyStored;
        this.maxAmount = maxAmount;
        this.options = options;
    }

    public ImageCompressionRequest(List<String> mimeTypes, boolean allowMultiple, int filesCurrentlyStored, int maxAmount) {
        this(mimeTypes, allowMultiple, filesCurrentlyStored, maxAmount, null);
    }

    public ImageCompressionRequest(List<String> mimeTypes, CompressOptions options) {
        this(mimeTypes, false, 0, 1, options);
    }

    public ImageCompressionRequest(String[] mimeTypes) {
        this(Arrays.asList(mimeTypes), false, 0, 1, null);
    }

    public List<String> getMimeTypes() {
        return mimeTypes;
    }

    public boolean isAllowMultiple() {
        return allowMultiple;
    }

    public int getFilesCurrentlyStored() {
        return filesCurrentlyStored;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public CompressOptions getOptions() {
        return options;
    }

    public boolean canSelectMore() {
        // True only while fewer files are stored than allowed: at 0 of 1 one more may be picked,
        // at 1 of 1 none.
        return filesCurrentlyStored < maxAmount;
    }

    public boolean isMimeTypeAllowed(String mimeType) {
        if (mimeTypes.isEmpty()) {
            return true;
        }
        if (mimeType == null) {
            return false;
        }
        for (String allowed : mimeTypes) {
            if (allowed.equals("*/*") || allowed.equalsIgnoreCase(mimeType)
                    || (allowed.endsWith("/*") && mimeType.startsWith(allowed.substring(0, allowed.length() - 1)))) {
                return true;
            }
        }
        return false;
    }
}

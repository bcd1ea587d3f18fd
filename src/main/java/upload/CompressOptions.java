package upload;

import android.graphics.Bitmap;

import app.layout.MaxSizeRule;

/**
 * How a picked image is re-encoded: its format (null keeps PNG for PNG sources and uses JPEG for
 * the others), its quality, and the size it is scaled down to when it is larger.
 */
public class CompressOptions {
    public final Bitmap.CompressFormat format;
    public final int quality;
    public final MaxSizeRule maxSize;

    public CompressOptions(Bitmap.CompressFormat format, int quality, MaxSizeRule maxSize) {
        this.format = format;
        this.quality = quality;
        this.maxSize = maxSize;
    }

    public CompressOptions(MaxSizeRule maxSize) {
        this(null, 90, maxSize);
    }

    public Bitmap.CompressFormat formatFor(String mimeType) {
        if (format != null) {
            return format;
        }
        return mimeType != null && mimeType.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * The image scaled down, keeping its proportions, to fit the maximum size when it is larger
     * and the rule resizes.
     */
    public Bitmap scale(Bitmap image) {
        if (maxSize == null || maxSize.method != MaxSizeRule.ResizeMode.resize || !maxSize.exceeds(new app.layout.Dimensions(image.getWidth(), image.getHeight()))) {
            return image;
        }
        float factor = Math.min((float) maxSize.width / image.getWidth(), (float) maxSize.height / image.getHeight());
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * factor)), Math.max(1, Math.round(image.getHeight() * factor)), true);
    }
}

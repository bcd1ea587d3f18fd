/*
 * Thumbnail-style image item that returns CENTER_CROP, which ImageItem's binder applies to the
 * view before loading, so the picture fills the view and the overflow is cropped.
 */
package app.items;

import android.widget.ImageView;

import app.model.Category;
import app.model.FeedItem;

public class CenterCropThumbnailItem
        extends ImageItem {

    public CenterCropThumbnailItem(int position,
                                   Category category,
                                   FeedItem detail) {
        super(position, category, detail);
    }

    @Override
    public ImageView.ScaleType getImageScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }
}

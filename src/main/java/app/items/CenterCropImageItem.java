/*
 * Image item that returns CENTER_CROP as its scale type, so ImageItem's binder sets it on the view
 * before loading and the image fills the view, with the overflow cropped.
 */
package app.items;

import android.widget.ImageView;

import app.model.Category;
import app.model.FeedItem;

public class CenterCropImageItem
        extends ImageItem {

    public CenterCropImageItem(int position,
                               Category category,
                               FeedItem detail) {
        super(position, category, detail);
    }

    @Override
    public ImageView.ScaleType getImageScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }
}

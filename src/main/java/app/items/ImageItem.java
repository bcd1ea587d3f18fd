/*
 * Feed item that supplies its image through a binder held in LiveData: when the WebImageView is
 * ready it calls the binder with itself, and the item decides what to draw. The choice falls from
 * the feed item's image, to its thumbnail or a custom icon, to a placeholder, with small views
 * getting the normal thumbnail and other views the large one. Subclasses change only the scale
 * type that is applied before loading.
 */
package app.items;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.MutableLiveData;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.ImageLoader;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.views.WebImageView;

import app.model.Category;
import app.model.FeedItem;

public class ImageItem
        extends app.items.FeedItem {

    public final MutableLiveData<WebImageView.ImageBinder> imageLiveData;

    public ImageItem(int position,
                     Category category,
                     FeedItem detail) {
        super(position, category, detail);
        this.imageLiveData = new MutableLiveData<>();
        // The binder captures category, so its RSS status is read again each time a view is bound.
        imageLiveData.setValue((WebImageView.ImageBinder) view -> onImageViewReady(category, view));
    }

    public MutableLiveData<WebImageView.ImageBinder> getImageLiveData() {
        return imageLiveData;
    }

    private void loadPlaceholder(AppCompatImageView view, boolean isRss) {
        // RSS items get no placeholder: resource id 0 clears the view.
        if (isRss) {// RSS feed loading rule
            view.setImageResource(0);
        } else { // Non-RSS feed loading rule
            String defaultThumbnail = ApiHelper.getLogoUrl();

            // A non-empty logo URL is loaded with the bundled default thumbnail as its placeholder
            // while it loads; otherwise the bundled default is shown directly.
            if (defaultThumbnail != null
                    && defaultThumbnail.length() > 0) { // default thumbnail exists
                MediaScanner.getInstance()
                        .loadUrl(defaultThumbnail)
                        .placeholder(R.drawable.default_article_thumbnail)
                        .into(view);
            } else {
                // use app specific default thumbnail
                MediaScanner.getInstance()
                        .loadResource(R.drawable.default_article_thumbnail)
                        .into(view);
            }
        }
    }

    private void loadThumbnail(AppCompatImageView view,
                               boolean isRss,
                               String thumbnailUrl) {
        // A null or empty thumbnail URL falls back to the placeholder rules.
        if (thumbnailUrl != null
                && thumbnailUrl.length() > 0) {
            MediaScanner.getInstance()
                    .loadUrl(thumbnailUrl)
                    .into(view);
        } else {
            loadPlaceholder(view, isRss);
        }
    }

    private void bindImage(WebImageView view, ImageView.ScaleType type, boolean isRss) {
        // Any exception while binding, for instance from calling length() on a null image, is
        // printed and the placeholder is shown instead.
        try {
            String image =
                    item2.getImage();
            view.setAdjustViewBounds(false);

            if (type != null) {
                view.setScaleType(type);
            }

            boolean isOnSmallImages = view.isSize("small");

            // if there is an image, show its thumbnail or a pdf icon
            if (image.length() > 0) {
                // The check is case-insensitive, so a name ending in PDF also gets the icon.
                if (image.toLowerCase().endsWith("pdf")) {
                    MediaScanner.getInstance()
                            .loadResource(R.drawable.pdf_icon)
                            .into(view);
                } else {
                    String thumbnailUrl = isOnSmallImages ? item2.getThumbnail() : item2.getThumbnailLarge();
                    loadThumbnail(view, isRss, thumbnailUrl);
                }
            } else if (item2.hasThumbnail()) { // else if we have a thumbnail, load it into the image
                String thumbnail = item2.getThumbnail();

                // load custom icon instead of thumbnail; the "$icon$" prefix is cut off
                if (thumbnail.startsWith("$icon$")) {
                    // For example $icon$star.png hands star.png to the URL resolver, since
                    // substring(6) drops exactly the six-character prefix; Color.BLACK is passed
                    // to ImageLoader along with the view.
                    ImageLoader.loadImage(ApiHelper.resolveImageUrl(thumbnail.substring(6)),
                            view,
                            Color.BLACK);
                } else { // load real thumbnail
                    String thumbnailUrl =
                            isOnSmallImages
                                    ? item2.getThumbnail()
                                    : item2.getThumbnailLarge();
                    loadThumbnail(view, isRss, thumbnailUrl);
                }
            } else {
                loadPlaceholder(view, isRss);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadPlaceholder(view, isRss);
        }
    }

    private void onImageViewReady(Category category, WebImageView view) {
        bindImage(view, getImageScaleType(), category.isRss());
    }

    @Override
    public ImageView.ScaleType getImageScaleType() {
        // Null means bindImage leaves the view's current scale type untouched.
        return null;
    }
}

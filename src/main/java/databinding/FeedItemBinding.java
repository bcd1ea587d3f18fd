package databinding;

import android.text.Html;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvaza.mallcomm.views.WebImageView;
import com.mallcommapp.savills.brightonmarina.R;

import app.items.ContentItem;
import app.items.FeedItem;
import app.items.ImageItem;

/**
 * A feed row or a details block (variable 8 = a FeedItem): title, subtitle line, label, date,
 * summary, body, image, banner, read state and the included indicator and star layouts. Each view is
 * optional, so every row and details layout shares these ids.
 */
public abstract class FeedItemBinding<T extends FeedItem> extends RowBinding<T> {
    private final ViewDataBinding[] includes;
    private final boolean opensOnClick;

    protected FeedItemBinding(DataBindingComponent component, View root, Class<T> type, boolean opensOnClick) {
        super(component, root, type);
        this.opensOnClick = opensOnClick;
        this.includes = new ViewDataBinding[]{
            include(R.id.feed_title_include),
            include(R.id.feed_banner_include),
            include(R.id.feed_indicators),
            include(R.id.feed_star)
        };
    }

    @Override
    protected void apply(T item) {
        BindingAdapters.text(find(R.id.feed_title), item.getDisplayTitle());
        BindingAdapters.textOrGone(find(R.id.feed_subtitle), live(0, item.title));
        BindingAdapters.textOrGone(find(R.id.feed_label), item.getSubtitle());
        BindingAdapters.textOrGone(find(R.id.feed_date), item.getDateText());
        // The subtitle line already shows the subtitle (getSummary's text): a row's summary is its body's text.
        String body = item.getBody();
        CharSequence text = body == null ? null : Html.fromHtml(body);
        BindingAdapters.textOrGone(find(R.id.feed_summary), text == null ? null : text.toString().trim());
        BindingAdapters.textOrGone(find(R.id.feed_body), text);
        BindingAdapters.visible(find(R.id.feed_banner), item.isHighlighted());
        BindingAdapters.visible(find(R.id.feed_unread), !isTrue(1, item.readFlag));
        for (ViewDataBinding binding : includes) {
            bindInclude(binding, ID_MAIN, item);
        }
        View image = find(R.id.feed_image);
        if (item instanceof ImageItem && image instanceof WebImageView) {
            ((WebImageView) image).setImageBinder(live(2, ((ImageItem) item).getImageLiveData()));
        }
        if (item instanceof ContentItem) {
            ContentItem.bindImage(getRoot(), (ContentItem) item);
        }
        if (opensOnClick) {
            BindingAdapters.click(getRoot(), v -> item.postUpdate());
        }
        applyExtra(item);
    }

    /**
     * The parts one kind of item adds.
     */
    protected void applyExtra(T item) {
    }
}

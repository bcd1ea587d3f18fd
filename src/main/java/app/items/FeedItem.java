/*
 * Wraps one app.model.FeedItem record for list and detail screens, exposing its title, dates,
 * tags, attachment and body to the UI. Favourite and read records come from the database through
 * suppliers handed to the superclass, and markRead sets the shared read flag. The title LiveData
 * is rebuilt whenever pinnedState changes, so anything that writes pinnedState also changes the
 * title and getDateText. open and download share the same guards before handing the record to
 * DocumentDownloadTask.
 */
package app.items;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import org.greenrobot.eventbus.EventBus;
import app.events.NotificationActions;
import app.model.Category;
import app.resources2.AnalyticsTracker;
import text.SortKeys;
import app.task.DocumentDownloadTask;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.DBFavourite;
import com.fenvaza.mallcomm.DataBaseWithORM.DBRead;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import uistate.FavouriteStarItem;

import java.io.File;

public class FeedItem extends FavouritableItem
{
	public final app.model.FeedItem item2;
	public final MutableLiveData<String> title = new MutableLiveData<>();
	public final MutableLiveData<Boolean> pinnedState = new MutableLiveData<>();

	/**
	 * A null name matches every item; otherwise one tag must equal it, ignoring case.
	 */
	public static boolean containsTag(app.model.FeedItem item, String name)
	{
		if (name == null) {
			return true;
		}

		for (String key : item.tags) {
			if (name.equalsIgnoreCase(key)) {
				return true;
			}
		}

		return false;
	}

	public String getSummary()
	{
		return item2.getSubtitle();
	}

	public String getBody()
	{
		return item2.content;
	}

	/**
	 * pinnedState starts from category.showItemAge, and the forever observer rebuilds title from
	 * it on each later change.
	 */
	public FeedItem(int id, Category category, app.model.FeedItem item)
	{
		super(id, category, () -> loadFavourite(id, item),
			() -> loadRead(id, item));
		item2 = item;
		pinnedState.setValue(category.showItemAge);
		title.setValue(buildTitle(category.showItemAge));
		pinnedState.observeForever(pinned -> onPinnedChanged(pinned));
	}

	/**
	 * Falls back to a new record when none is stored, so the superclass gets a record even for
	 * items never favourited.
	 */
	private static DBFavourite loadFavourite(int id, app.model.FeedItem item)
	{
		DBFavourite favourite = DBFavourite.find(id, item);
		return favourite == null ? new DBFavourite(id, item) : favourite;
	}

	private static DBRead loadRead(int id, app.model.FeedItem item)
	{
		return DBRead.forFeedItem(id, item);
	}

	private void onPinnedChanged(Boolean state)
	{
		title.setValue(buildTitle(state));
	}

	@Override
	public FavouriteStarItem createDetail()
	{
		return FavouriteStarItem.forItem(item, item2);
	}

	/**
	 * The two trailing spaces leave a final character for the span; the pin drawable replaces that
	 * last space, sized to 14 dp rounded to the nearest pixel (at density 2, 28.5 becomes 28).
	 */
	public CharSequence getDisplayTitle()
	{
		if (isPinned()) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(item2.getDisplayTitle()).append("  ");

			Drawable drawable = MallcommApplication.getInstance().getResources().getDrawable(R.drawable.pinned_icon);
			int size = (int) (DisplayUtils.dpToPx(14.0f, MallcommApplication.getInstance()) + 0.5f);
			drawable.setBounds(0, 0, size, size);

			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), builder.length() - 1,
				builder.length(), 0);

			return builder;
		} else {
			return getPlainTitle();
		}
	}

	/**
	 * Returns silently when there is no MainActivity instance or the document fails validation;
	 * the read mark and analytics log happen only after both checks pass.
	 */
	public void open()
	{
		MainActivity main = MainActivity.getInstance();

		if (main == null) {
			return;
		}

		if (!DocumentDownloadTask.validateDocument(item2)) {
			return;
		}

		markRead();
		DocumentDownloadTask.openDocument(main, item2);
	}

	/**
	 * The time part appears only when pinned is true. Example: time "2h ago" and subtitle "Sale"
	 * give "2h ago - Sale"; no time gives just the subtitle; both empty give an empty string.
	 */
	private String buildTitle(Boolean pinned)
	{
		String subtitle = item2.subtitle;
		String time = (pinned != null && pinned) ? formatTime() : null;

		String title = "";

		if (time != null && !time.contentEquals("")) {
			title += time;
		}

		if (time != null && !time.contentEquals("") && subtitle != null && !subtitle.contentEquals("")) {
			title += " - ";
		}

		if (subtitle != null && !subtitle.contentEquals("")) {
			title += subtitle;
		}

		return title;
	}

	public void markRead()
	{
		AnalyticsTracker.logContentView(item2);
		readFlag.setValue(true);
	}

	@Override
	public int getId()
	{
		return item2.getId();
	}

	/**
	 * A null query matches everything; title, subtitle, tags and content are tried in that order
	 * and the first hit wins.
	 */
	@Override
	public boolean matches(String query)
	{
		if (query == null) {
			return true;
		}
		if (SortKeys.matches(item2.title, query)) {
			return true;
		}
		if (SortKeys.matches(item2.subtitle, query)) {
			return true;
		}
		if (hasTag(query)) {
			return true;
		}
		if (SortKeys.matches(item2.content, query)) {
			return true;
		}
		return false;
	}

	public boolean hasDateText()
	{
		return getDateText().length() > 0;
	}

	public String getDateText()
	{
		Boolean pinned = pinnedState.getValue();
		return pinned != null && pinned ? formatTime() : "";
	}

	/**
	 * Same guards and read mark as open, but the callback receives the result instead of the
	 * document being opened directly.
	 */
	public void download(DocumentDownloadTask.DocumentCallback callback)
	{
		MainActivity main = MainActivity.getInstance();

		if (main == null) {
			return;
		}

		if (!DocumentDownloadTask.validateDocument(item2)) {
			return;
		}

		markRead();
		DocumentDownloadTask.openDocumentWithCallback(main, item2, callback);
	}

	public File getLocalFile()
	{
		String url = item2.getFile();

		if (url != null) {
			return DocumentDownloadTask.getCacheFile(MallcommApplication.getInstance(), url);
		}

		return null;
	}

	public boolean isCached()
	{
		return DocumentDownloadTask.isViewableUrl(item2.getFile());
	}

	public boolean isFetching()
	{
		return DocumentDownloadTask.isImageUrl(item2.getFile());
	}

	public String getSubtitle()
	{
		if (isFeatured()) {
			return item2.streamType.getExclusiveLabel();
		} else {
			return "";
		}
	}

	public boolean hasAttachment()
	{
		return SortKeys.isNotEmpty(item2.getFile());
	}

	public boolean isFeatured()
	{
		return item2.exclusive == 1;
	}

	public boolean isHighlighted()
	{
		return item2.important == 1;
	}

	public boolean isPinned()
	{
		return item2.pinned == 1;
	}

	public CharSequence getPlainTitle()
	{
		return item2.getDisplayTitle();
	}

	public ImageView.ScaleType getImageScaleType()
	{
		if (MallcommApplication.getBooleanRes(R.bool.item_image_fit_full)) {
			return ImageView.ScaleType.CENTER_CROP;
		} else {
			return ImageView.ScaleType.FIT_CENTER;
		}
	}

	/**
	 * Tablets and landscape layouts omit the white background; the body is inserted as-is, so
	 * subclasses that override getBody change the page content.
	 */
	public String getHtmlPage()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("<html><head>");
		if (DeviceUtils.isTablet() || DeviceUtils.isLandscape()) {
			buffer.append("<style>html,body{padding:0;margin:0;}</style>");
		} else {
			buffer.append("<style>html,body{padding:0;margin:0;background-color:#fff;}</style>");
		}
		buffer.append("</head><body>");
		buffer.append(getBody());
		buffer.append("</body></html>");
		return buffer.toString();
	}

	public void postUpdate()
	{
		EventBus.getDefault().post(new NotificationActions(this));
	}

	@Override
	public boolean hasTag(String query)
	{
		return containsTag(item2, query);
	}

	/**
	 * Falls back from publish time to start time, then to the later of created and modified.
	 * Example: publish 0, start 0, created 5000, modified 9000 gives 9000, divided by 1000 to 9.
	 */
	private long getTimeSeconds()
	{
		long time = item2.getPublishTime();

		if (time <= 0) {
			time = item2.getStartTime();
			long created = item2.getCreatedTime();
			long modified = item2.getModifiedTime();

			if (time <= 0) {
				if (created > modified) {
					time = created;
				} else {
					time = modified;
				}
			}
		}

		return time / 1000;
	}

	private String formatTime()
	{
		return ApiHelper.timeAgo(getTimeSeconds());
	}
}

/*
 * Turns one feed record (item2, from FeedItem) into the pieces a detail screen shows: a readable
 * time range, action buttons split between a top list and a QR list, related-item thumbnails,
 * yes/no link buttons and the header image binding. Each build method returns a list of
 * Identifiable rows, or an empty list when there is nothing to show, so callers can append results
 * without null checks. Subclasses switch whole sections off by overriding isTopButtonsEnabled and
 * isBottomButtonsEnabled, which the two builders check first.
 */
package app.items;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import common.Identifiable;
import app.menu2.TabItem;
import app.model.Category;
import app.model.StreamType;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.CollectionUtils;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.MallcommApplication;

import uistate.LabelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentItem extends FeedItem
{
	private static boolean isNotQrCode(TabItem item)
	{
		return item.getAction() != TabItem.ItemAction.segue_qr_code;
	}

	private static boolean isQrCode(TabItem item)
	{
		return item.getAction() == TabItem.ItemAction.segue_qr_code;
	}

	/**
	 * Appends timeStr and the clock time only when timeStr is non-null; every caller in this class
	 * passes null, so the result is just the formatted date.
	 */
	private String formatDateRange(long time, String str, String timeStr)
	{
		if (timeStr != null) {
			return ApiHelper.formatTime(time, str) + timeStr + ApiHelper.formatClock(time);
		} else {
			return ApiHelper.formatTime(time, str);
		}
	}

	/**
	 * Picks a label from which bounds are set, where a value of 0 or less counts as unset.
	 * Example: a start already past plus an end gives "Now - <end>"; only an end that has already
	 * passed gives "* - <end>"; neither bound set gives just the now string.
	 */
	public String formatTimeRange(long startTime, long endTime)
	{
		long now = System.currentTimeMillis();
		String nowStr = MallcommApplication.getStringRes(R.string.time_now);
		String str = ApiHelper.getDateFormat();

		if (startTime > 0 && endTime > 0) {
			if (now >= startTime) {
				return nowStr + " - " + formatDateRange(endTime, str, null);
			} else {
				return formatDateRange(startTime, str, null) + " - " + formatDateRange(endTime, str, null);
			}
		} else if (startTime > 0) {
			if (now >= startTime) {
				return nowStr;
			} else {
				return ApiHelper.formatTime(startTime, str);
			}
		} else if (endTime > 0) {
			if (now <= endTime) {
				return nowStr + " - " + formatDateRange(endTime, str, null);
			} else {
				return "* - " + formatDateRange(endTime, str, null);
			}
		}

		return nowStr;
	}

	/**
	 * Returns an empty list when top buttons are disabled or items is empty. Example: five items
	 * give three rows, pairs (0,1) and (2,3), then item 4 alone.
	 */
	public List<Identifiable> buildButtons(List<TabItem> items)
	{
		if (isTopButtonsEnabled()) {
			int count = items.size();

			if (count > 0) {
				// Buttons are laid out two per row; an odd last one stands alone
				List<Identifiable> list = new ArrayList<>();
				for (int i = 0; i < count; i += 2) {
					int j = i + 1;
					if (j < count) {
						list.add(new SegueItemPair(item2, items.get(i), items.get(j)));
					} else {
						list.add(new SegueItemPresenter(item2, items.get(i)));
					}
				}
			return list;
			}
		}

		return Collections.emptyList();
	}

	public List<Identifiable> buildDefaultButtons()
	{
		return buildButtons(item2.configs.actionItems);
	}

	/**
	 * This and buildQrButtons split configs.actionItems between them. Wide-screen events put everything
	 * in the QR list. The qr_code_buttons_at_top flag puts non-QR items on top and QR items in the
	 * QR list. Otherwise everything goes on top.
	 */
	public List<Identifiable> buildTopButtons(StreamType type)
	{
		if (StreamType.Event == type && DeviceUtils.isWideScreen()) {
			return Collections.emptyList();
		} else if (MallcommApplication.getBooleanRes(R.bool.qr_code_buttons_at_top)) {
			return buildButtons(CollectionUtils.filter(item2.configs.actionItems,
				item -> isNotQrCode(item)));
		} else {
			return buildDefaultButtons();
		}
	}

	public List<Identifiable> buildQrButtons(StreamType type)
	{
		if (StreamType.Event == type && DeviceUtils.isWideScreen()) {
			return buildDefaultButtons();
		} else if (MallcommApplication.getBooleanRes(R.bool.qr_code_buttons_at_top)) {
			return buildButtons(CollectionUtils.filter(item2.configs.actionItems,
				item -> isQrCode(item)));
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * When items is non-empty the view-more label always comes first, followed only by items of
	 * the same stream type as this one, so input with no matching items still returns just the
	 * label; null or empty input returns an empty list.
	 */
	public List<Identifiable> buildRelatedItems(int categoryId, Category category,
		List<app.model.FeedItem> items)
	{
		if (items != null && items.size() > 0) {
			List<Identifiable> list = new ArrayList<>();
			list.add(new LabelItem(0, item2.streamType.getViewMoreLabel()));
			for (app.model.FeedItem item : items) {
				if (item2.streamType == item.streamType) {
					list.add(new CenterCropThumbnailItem(categoryId, category, item));
				}
			}
			return list;
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * A button counts as present when its text is non-null and non-empty. Both present gives one
	 * combined yes/no row, one present gives a single choice link, and none present or disabled
	 * gives an empty list.
	 */
	public List<Identifiable> buildLinkButtons()
	{
		if (isBottomButtonsEnabled()) {
			boolean reply = item2.buttonNo != null && item2.buttonNo.length() > 0;
			boolean accept = item2.buttonYes != null && item2.buttonYes.length() > 0;

			if (reply && accept) {
				return Collections.singletonList(new YesNoLinks(item2));
			} else if (reply) {
				return Collections.singletonList(new ChoiceLink(item2, ChoiceLink.Choice.NO));
			} else if (accept) {
				return Collections.singletonList(new ChoiceLink(item2, ChoiceLink.Choice.YES));
			}
		}

		return Collections.emptyList();
	}

	public ContentItem(int id, Category category, app.model.FeedItem item)
	{
		super(id, category, item);
	}

	private static void setViewHeight(View view, int height)
	{
		ViewGroup.LayoutParams layout = view.getLayoutParams();
		layout.height = height;
		view.setLayoutParams(layout);
	}

	private static void onImageClicked(ContentItem item, View view)
	{
		item.open();
	}

	/**
	 * Does nothing for a null item or a layout without the image view; the parent frame is
	 * optional and each use of it is null-checked.
	 */
	public static void bindImage(View mainView, ContentItem item)
	{
		if (item == null) {
			return;
		}

		final AppCompatImageView image = mainView.findViewById(R.id.image);

		if(image != null) {
			View.OnClickListener listener;
			FrameLayout imageParent = mainView.findViewById(R.id.parent_image);
			image.setAdjustViewBounds(false);

			if (item.getImageScaleType() != null) {
				image.setScaleType(item.getImageScaleType());
			}

			String url = item.item2.getImage();
			if (!url.equals("")) {
				// The image area is three fifths of the screen width, e.g. 1080 px wide gives 648
				// px.
				int height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 5.0f * 3.0f);
				if (imageParent != null) {
					imageParent.setVisibility(View.VISIBLE);
					setViewHeight(imageParent, height);
				}

				MediaScanner.getInstance()
					.loadUrl(url)
					.into(image);
			} else if (imageParent != null) {
				imageParent.setVisibility(View.GONE);
			}

			// Clicks open the item only when isCached is true; otherwise any listener left from an
			// earlier bind of this view is cleared.
			if (item.isCached()) {
				listener = view -> onImageClicked(item, view);

				image.setOnClickListener(listener);
				if (imageParent != null) {
					imageParent.setOnClickListener(listener);
				}
			} else {
				image.setOnClickListener(null);
				if (imageParent != null) {
					imageParent.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * Both switches default to true; subclasses such as PdfItem return false, which makes
	 * buildButtons and buildLinkButtons return empty lists.
	 */
	public boolean isTopButtonsEnabled()
	{
		return true;
	}

	public boolean isBottomButtonsEnabled()
	{
		return true;
	}
}

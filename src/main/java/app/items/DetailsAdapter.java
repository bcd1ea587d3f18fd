/*
 * Each row class that can appear on a details page is paired with the layout resource its row is
 * drawn with. The pairs are set once, when the adapter is built, and the adapter is then given to
 * DetailsBuilder, which turns each added row into a list item through it.
 */
package app.items;

import com.mallcommapp.savills.brightonmarina.R;

import pages.PageAdapter;

import uistate.LabelItem;

/**
 * The rows of details pages: an item's or a store's content, its action and response buttons and
 * its related items.
 */
public class DetailsAdapter extends PageAdapter
{
	public DetailsAdapter()
	{
		register(ContentItem.class, R.layout.item_stream_details);
		register(PlainItem.class, R.layout.item_stream_details_image);
		register(PdfItem.class, R.layout.item_stream_details_document);
		register(DateRangeItem.class, R.layout.item_stream_details_event);
		register(ScheduledItem.class, R.layout.item_stream_details_job);
		register(CardSubtitleItemA.class, R.layout.item_stream_details_news);
		register(CardSubtitleItemB.class, R.layout.item_stream_details_offer);
		register(WebPageItem.class, R.layout.item_stream_details_webview);
		register(StoreDetailsItem.class, R.layout.item_local_details);
		// The action and response buttons come as singles and as pairs, and each has a layout of
		// its own. YesNoLinks holds two ChoiceLink rows, but it is drawn with the pair layout, not
		// as two single rows.
		register(SegueItemPresenter.class, R.layout.item_action_button);
		register(SegueItemPair.class, R.layout.item_action_button_pair);
		register(ChoiceLink.class, R.layout.item_response_button);
		register(YesNoLinks.class, R.layout.item_response_button_pair);
		// LabelItem and CenterCropThumbnailItem use the same layouts that ItemFactory2 gives them.
		register(LabelItem.class, R.layout.item_view_label_plain);
		register(CenterCropThumbnailItem.class, R.layout.item_stream_row_linked);
	}
}

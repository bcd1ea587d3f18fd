package app.items;

import app.model.Category;
import app.model.FeedItem;

/**
 * Feed row of an offer.
 */
public class OfferItem extends ImageItem
{
	public OfferItem(int id, Category category, FeedItem item)
	{
		super(id, category, item);
	}
}

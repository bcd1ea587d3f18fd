package app.items;

import app.model.Category;
import app.model.FeedItem;

/**
 * Feed row of a categorised stream item of no particular type.
 */
public class GenericItem extends ImageItem
{
	public GenericItem(int id, Category category, FeedItem item)
	{
		super(id, category, item);
	}
}

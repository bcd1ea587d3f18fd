package app.items;

import app.model.Category;
import app.model.FeedItemData;

/**
 * Behaves exactly as ContentItem; only the constructor is declared.
 */
public class PlainItem extends ContentItem
{
	public PlainItem(int id, Category category, FeedItemData item)
	{
		super(id, category, item);
	}
}

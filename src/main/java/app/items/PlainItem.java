/*
 * Adds nothing to ContentItem; all behaviour comes from ContentItem and FeedItem.
 */
package app.items;

import app.model.Category;

public class PlainItem extends ContentItem
{
	public PlainItem(int id, Category category, app.model.FeedItem item)
	{
		super(id, category, item);
	}
}

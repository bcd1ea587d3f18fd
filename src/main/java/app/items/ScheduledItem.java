/*
 * Uses the job start and end times for its date range and returns the raw content as its body.
 */
package app.items;

import app.model.Category;

public class ScheduledItem extends ContentItem
{
	public ScheduledItem(int id, Category category, app.model.FeedItem item)
	{
		super(id, category, item);
	}

	public String getDateRange()
	{
		return formatTimeRange(item2.getJobStartTime(), item2.getJobEndTime());
	}

	@Override
	public String getBody()
	{
		return item2.content;
	}
}

/*
 * Event item: month and day labels in upper case come from the event start time, the range comes
 * from formatTimeRange over the event start and end, and the body is the display content.
 */
package app.items;

import app.model.Category;

import com.fenvaza.mallcomm.Helpers.ApiHelper;

public class DateRangeItem extends ContentItem
{
	public DateRangeItem(int categoryId, Category category, app.model.FeedItem item)
	{
		super(categoryId, category, item);
	}

	public String getMonthText()
	{
		return ApiHelper.formatTimeUpper(item2.getEventStartTime(), "MMM");
	}

	public String getDayText()
	{
		return ApiHelper.formatTimeUpper(item2.getEventStartTime(), "dd");
	}

	public String getDateRange()
	{
		return formatTimeRange(item2.getEventStartTime(), item2.getEventEndTime());
	}

	@Override
	public String getBody()
	{
		return item2.getDisplayContent();
	}
}

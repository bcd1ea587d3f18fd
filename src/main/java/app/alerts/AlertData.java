/*
 * Holds one server alert parsed from JSON, with package-private fields that AlertsTask reads
 * directly. fromJsonArray walks the array and calls fromJson on each element. An element that
 * throws is reported and skipped, so the list can be shorter than the array.
 */
package app.alerts;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.Category;
import app.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertData
{
	// region Fields

	int id;
	String title;
	String content;
	String image;
	boolean isImage;
	String cancelButton;
	String actionButton;
	int typeId;
	Category category;
	JSONObject rawStream;
	FeedItem stream;

	// endregion Fields

	public static AlertData fromJson(JSONObject json)
	{
		AlertData alertData = new AlertData();

		alertData.id = JsonHelper.getInt(json, "id", 0);
		alertData.title = JsonHelper.getString(json, "title");
		alertData.content = JsonHelper.getString(json, "content");
		alertData.image = JsonHelper.getString(json, "image");
		// Only the exact value 1 marks an image alert; any other number leaves isImage false.
		alertData.isImage = JsonHelper.getInt(json, "isImage") == 1;
		alertData.cancelButton = JsonHelper.getString(json, "button_cancel");
		alertData.actionButton = JsonHelper.getString(json, "button_action");
		// typeId picks the action in AlertsTask.onPositiveClicked; the default 0 matches no case
		// there.
		alertData.typeId = JsonHelper.getInt(json, "typeid", 0);
		alertData.category = Category.fromJsonIfValid(JsonHelper.getObject(json, "category"));
		// The raw object is kept next to the parsed item because AlertsTask.openStream passes both
		// on.
		alertData.rawStream = JsonHelper.getObject(json, "stream");
		alertData.stream = FeedItem.parse(alertData.rawStream);
		return alertData;
	}

	public static List<AlertData> fromJsonArray(JSONArray jsonArray)
	{
		final int size = jsonArray.length();
		List<AlertData> items = new ArrayList<>(size);

		for (int i=0; i<size; i++)
		{
			// For example, an array of 3 with a malformed middle element yields 2 items plus one
			// reported exception.
			try
			{
				items.add(fromJson(jsonArray.getJSONObject(i)));
			}
			catch (Exception e)
			{
				MallcommApplication.reportException(e);
			}
		}

		return items;
	}
}

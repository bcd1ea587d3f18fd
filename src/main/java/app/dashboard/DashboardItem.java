/*
 * Parsed description of one dashboard tile: its title, image and icon URLs, four colours, its
 * action and the inclusive cell range it covers. parse requires colour, action, start and end to
 * be present as objects, because getJSONObject throws JSONException otherwise; each colour falls
 * back to a fixed default. The grid manager reads the coordinates and spans to place the tile.
 */
package app.dashboard;

import android.graphics.Color;

import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardItem {
    private static String TAG = "DashboardItem";
    int iconColor, iconBackground, backgroundColor, textColor;
    String title, imageUrl, iconUrl;
    DashboardAction action;
    private int startX, startY, endX, endY;

    public static DashboardItem parse(JSONObject jsonObject) throws JSONException {
        Logger.log(TAG, "parseJSON");
        DashboardItem item = new DashboardItem();
        item.title = JsonHelper.getString(jsonObject, "title");
        item.imageUrl = JsonHelper.getString(jsonObject, "img");
        item.iconUrl = JsonHelper.getString(jsonObject, "icon");
        JSONObject colour = jsonObject.getJSONObject("colour");
        // The defaults are a white icon on a black icon background, a light grey tile and black
        // text.
        item.iconColor = JsonHelper.getColour(colour, "icon", Color.WHITE);
        item.iconBackground = JsonHelper.getColour(colour, "icon_background", Color.BLACK);
        item.backgroundColor = JsonHelper.getColour(colour, "background", Color.LTGRAY);
        item.textColor = JsonHelper.getColour(colour, "text", Color.BLACK);
        // Action parsing is delegated to DashboardAction.parse, so an unknown type falls through
        // to TabActionType.parse.
        item.action = DashboardAction.parse(jsonObject.getJSONObject("action"));
        JSONObject start = jsonObject.getJSONObject("start");
        item.startX = JsonHelper.getInt(start, "x");
        item.startY = JsonHelper.getInt(start, "y");
        JSONObject end = jsonObject.getJSONObject("end");
        item.endX = JsonHelper.getInt(end, "x");
        item.endY = JsonHelper.getInt(end, "y");
        // drop the image so the item is shown with the no-image layout
        if (DeviceUtils.shouldHideImages()) {
            item.imageUrl = "";
        }
        return item;
    }

    public DashboardAction getAction() {
        return action;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getIconBackground() {
        return iconBackground;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRowSpan() {
        // The range is inclusive on both ends: startY 1 and endY 2 give 2 rows, and equal start
        // and end give 1.
        return endY - startY + 1;
    }

    public int getColumnSpan() {
        // Works like getRowSpan on the x axis: startX 0 and endX 2 give 3 columns.
        return endX - startX + 1;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasIcon() {
        return iconUrl != null && iconUrl.length() > 0;
    }

    public boolean hasImage() {
        // Null and empty both mean there is no image, and parse relies on the empty case when it
        // blanks imageUrl.
        return imageUrl != null && imageUrl.length() > 0;
    }
}

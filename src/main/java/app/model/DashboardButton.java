/*
 * Describes how one dashboard button is drawn: its fill, border and icon colours, its icon, its
 * shape and its corner radius. Either constructor fills the fields once, from a category, app
 * resources and optionally a JSON object, and the getters resolve any colour left null to a
 * fallback. Shape and corner radius always come from app resources, never from the category or the
 * JSON.
 */
package app.model;

import android.graphics.Color;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

public class DashboardButton {
    /**
     * Null means not set, in which case getBackgroundColour returns defaultColour instead.
     */
    private Integer backgroundColour = null;
    private final String icon;
    private final Integer iconColour;
    private final ButtonShape shape;
    private final float cornerRadius;
    private Integer borderColour = null;
    private int defaultColour;

    public DashboardButton(Category category) {
        this.backgroundColour = category.colour;
        this.icon = category.icon;
        this.iconColour = MallcommApplication.getColorRes(R.color.buttonIconColor);
        this.borderColour = null;
        this.shape = ButtonShape.parse(MallcommApplication.getStringRes(R.string.dashboard_button_shape));
        this.cornerRadius = MallcommApplication.getDimensionPixelOffsetRes(R.dimen.dashboard_button_shape_corner_radius);
        // On these devices the button is drawn as an outline: no fill, category colour as border
        if (DeviceUtils.isTablet() || DeviceUtils.isLargeDisplay() || DeviceUtils.isFoldable()) {
            // Setting 0 rather than null stops getBackgroundColour from falling back to
            // defaultColour, since 0 is itself a fully transparent ARGB value.
            this.backgroundColour = 0;
            this.borderColour = category.colour;
        }
    }

    /**
     * Colours read as null here are resolved by the getters: background to the category colour
     * held in defaultColour, border to transparent, and icon colour to the buttonIconColor
     * resource. The icon falls back to the category icon.
     */
    DashboardButton(Category category, JSONObject json) {
        this.defaultColour = category.colour;
        this.icon = JsonHelper.getString(json, "icon", category.icon);
        this.iconColour = JsonHelper.getInteger(json, "icon_colour");
        this.backgroundColour = JsonHelper.getInteger(json, "background_colour");
        this.borderColour = JsonHelper.getInteger(json, "border_colour");
        this.shape = ButtonShape.parse(MallcommApplication.getStringRes(R.string.dashboard_button_shape));
        this.cornerRadius = MallcommApplication.getDimensionPixelOffsetRes(R.dimen.dashboard_button_shape_corner_radius);
    }

    public int getBackgroundColour() { return (this.backgroundColour != null) ? this.backgroundColour : this.defaultColour; }
    public int getBorderColour() { return (this.borderColour != null) ? this.borderColour : Color.TRANSPARENT; }
    public String getIcon() { return this.icon; }
    public int getIconColour() { return (this.iconColour != null) ? this.iconColour : MallcommApplication.getColorRes(R.color.buttonIconColor); }
    public ButtonShape getShape() { return this.shape; }
    public float getCornerRadius() { return this.cornerRadius; }

    public enum ButtonShape {
        Circle,
        Rectangle,
        RoundedRectangle;

        /**
         * valueOf matches constant names exactly and case-sensitively, so a resource value such as
         * "rounded_rectangle" is reported through reportException and the button falls back to
         * Circle.
         */
        public static ButtonShape parse(String value) {
            try {
                return ButtonShape.valueOf(value);
            }
            catch (IllegalArgumentException e) {
                MallcommApplication.reportException(e);
                return Circle;
            }
        }
    }
}

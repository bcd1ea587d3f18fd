/*
 * Menu link read from one JSON object: title and icon strings, a nested colour object holding text
 * and icon colours, and an action object handed to TabAction.fromJson. Visibility for a navigation
 * target is decided by that action's performFor, and equals and hashCode use the same five fields,
 * so equal items hash alike.
 */
package app.menu2;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;

import org.json.JSONObject;

public class LinkItem extends MenuEntry {
    private TabAction action;
    private String icon;
    private int iconColour;
    private String title;
    private int textColour;

    LinkItem(JSONObject json) {
        this.title = JsonHelper.getString(json, "title");
        this.icon = JsonHelper.getString(json, "icon");
        JSONObject colour = JsonHelper.getObject(json, "colour");
        // Both colours pass -16777216 to JsonHelper.getColour as the fallback.
        this.textColour = JsonHelper.getColour(colour, "text", -16777216);
        this.iconColour = JsonHelper.getColour(colour, "icon", -16777216);
        this.action = TabAction.fromJson(JsonHelper.getObject(json, "action"));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LinkItem)) {
            return false;
        }
        LinkItem test = (LinkItem) obj;
        // ObjectsCompat.equals treats two nulls as equal, so missing strings or actions compare
        // without failing.
        if (!ObjectsCompat.equals(this.title, test.title)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.icon, test.icon)) {
            return false;
        }
        // The int colours are boxed for ObjectsCompat and compare by value.
        if (!ObjectsCompat.equals(this.iconColour, test.iconColour)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.textColour, test.textColour)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.action, test.action)) {
            return false;
        }
        return true;
    }

    @Override
    public String getIconName() {
        return this.icon;
    }

    @Override
    public MenuTitle getTitle() {
        return new MenuTitle(this.title);
    }

    public boolean isVisibleFor(NavigationTarget navParams) {
        // Passes this item to the action, which makes the decision.
        return this.action.performFor(this, navParams);
    }

    public int getIconColour() {
        return this.iconColour;
    }

    public String getTitleText() {
        return this.title;
    }

    public int getTextColour() {
        return this.textColour;
    }

    public boolean hasIcon() {
        // An empty icon name counts as no icon.
        return this.icon.length() > 0;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(this.title, this.icon, this.iconColour, this.textColour, this.action);
    }
}

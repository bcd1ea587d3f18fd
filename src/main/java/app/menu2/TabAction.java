/*
 * Describes what a tab or menu entry does when chosen: an action type plus an optional category id
 * and stream id. Instances come from JSON, from a Parcel, or from a type directly, and running one
 * always delegates to TabActionType.navigate with the stored ids. The parcel layout is type name,
 * then category id, then stream id, and the Parcel constructor reads them back in that same order.
 * equals and hashCode both use all three fields, so equal actions hash alike.
 */
package app.menu2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;

import app.model.Category;

import com.fenvaza.mallcomm.api.managers.CategoryManager;

import org.json.JSONObject;

public class TabAction
        implements Parcelable {

    /**
     * Shared action with type NULL and both ids zero.
     */
    public static final TabAction EMPTY = new TabAction();
    public static final Creator<TabAction> CREATOR  = new Creator<TabAction>() {
        @Override
        public TabAction createFromParcel(Parcel in) {
            return new TabAction(in);
        }

        @Override
        public TabAction[] newArray(int size) {
            return new TabAction[size];
        }
    };

    public TabActionType type;
    public int           categoryId;
    public int           streamId;

    private TabAction() {
        this.type = TabActionType.NULL;
    }

    public TabAction(TabActionType type) {
        this.type = type;
    }

    /**
     * Must read in the order writeToParcel writes. A null or unknown name makes parse report the
     * exception and fall back to NULL.
     */
    private TabAction(Parcel in) {
        this.type = TabActionType.NULL;

        String name = in.readString();
        this.type = TabActionType.parse(name);
        this.categoryId = in.readInt();
        this.streamId = in.readInt();
    }

    public static TabAction fromJson(JSONObject object) {
        return new TabAction().parseJson(object);
    }

    public TabAction parseJson(JSONObject object) {
        if (object != null) {

            // Parse Type
            this.type = TabActionType.parse(JsonHelper.getFirstString(object, "action_type", "action", "type"));

            // The inner lookup runs first and supplies the fallback. With {"categoryid": 7} the
            // result is 7; with both keys present, "category_id" wins. With neither key present,
            // the id is 0.
            this.categoryId = JsonHelper.getInt(object, "category_id", JsonHelper.getInt(object, "categoryid", 0));
            this.streamId = JsonHelper.getInt(object, "stream_id", JsonHelper.getInt(object, "streamid", 0));
        }
        return this;
    }

    /**
     * A Tab sets the target's screen to its title object and passes no name. Any other entry
     * passes its title text as the name used by screens that show a title. Both cases tag the
     * target with the icon name. The result is navigate's: false when there is no main activity or
     * the type has no handler.
     */
    public boolean performFor(MenuEntry item, NavigationTarget target) {
        if (item instanceof Tab) {
            target.setScreen(item.getTitle());
            target.setTag(item.getIconName());
            return this.type.navigate(target, null, this.categoryId, this.streamId);
        } else {
            String title = item.getTitle().getTitle();
            target.setTag(item.getIconName());
            return this.type.navigate(target, title, this.categoryId, this.streamId);
        }
    }

    public boolean perform(NavigationTarget target) {
        return this.type.navigate(target, null, this.categoryId, this.streamId);
    }

    /**
     * A PICKED action with a positive category counts as home only if CategoryManager finds that
     * category and its type is home. Every other action uses the type's isHomeScreen.
     */
    public boolean opensHome() {
        boolean isHome;

        if (this.type == TabActionType.PICKED && this.categoryId > 0) {
            Category category = CategoryManager.getInstance().getCategoryById(this.categoryId);
            isHome = category != null && category.getType().isHome();
        } else {
            isHome = this.type.isHomeScreen();
        }

        return isHome;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TabAction) {
            final TabAction that = (TabAction) o;
            // ObjectsCompat.equals boxes the int ids here, so they compare by value.
            if (!ObjectsCompat.equals(this.type, that.type)) return false;
            if (!ObjectsCompat.equals(this.categoryId, that.categoryId)) return false;
            if (!ObjectsCompat.equals(this.streamId, that.streamId)) return false;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Only PICKED gets a detailed form, and the category takes precedence. Category 12 gives
        // "category 12"; stream 5 with no category gives "stream 5". PICKED with both ids zero,
        // and every other type, falls through to the constant's name.
        switch (this.type) {
            case PICKED:
                if (this.categoryId != 0) {
                    return "category " + this.categoryId;
                } else if (this.streamId != 0) {
                    return "stream " + this.streamId;
                }
        }

        return this.type.name();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name() so the Parcel constructor's parse, which uses valueOf, can rebuild the
        // same constant; NULL round-trips as "NULL".
        dest.writeString(this.type.name());
        dest.writeInt(this.categoryId);
        dest.writeInt(this.streamId);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(type, categoryId, streamId);
    }
}

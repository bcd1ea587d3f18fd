/*
 * Holds a menu title with an optional subtitle, resolving the placeholder only when the title is
 * read. Equality uses the raw title, so a placeholder title and a literal app name differ.
 */
package app.menu2;

import androidx.core.util.ObjectsCompat;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

public class MenuTitle {
    private String rawTitle;
    private String subtitle;

    public MenuTitle(String rawTitle) {
        this.rawTitle = rawTitle;
        this.subtitle = null;
    }

    // "$APP_TITLE$" is a placeholder for the app's own name.
    public static String resolveTitle(String rawTitle) {
        if (rawTitle != null && rawTitle.equals("$APP_TITLE$")) {
            return MallcommApplication.getInstance().getString(R.string.app_name);
        }
        return rawTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MenuTitle) {
            MenuTitle other = (MenuTitle) o;
            if (!ObjectsCompat.equals(rawTitle, other.rawTitle)) return false;
            if (!ObjectsCompat.equals(subtitle, other.subtitle)) return false;
            return true;
        }
        return false;
    }

    /**
     * Checks the resolved text, so a placeholder title counts as present whenever the app name is
     * non-empty. Null or empty raw titles do not.
     */
    public boolean hasTitle() {
        String title = getTitle();
        return title != null && title.length() > 0;
    }

    public MenuTitle(String rawTitle, String subtitle) {
        this.rawTitle = rawTitle;
        this.subtitle = subtitle;
    }

    /**
     * Both parts are null, so hasTitle and hasSubtitle return false and getTitle returns null.
     */
    public static MenuTitle empty() {
        return new MenuTitle(null, null);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return resolveTitle(rawTitle);
    }

    public boolean hasSubtitle() {
        return subtitle != null && subtitle.length() > 0;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(rawTitle, subtitle);
    }

}

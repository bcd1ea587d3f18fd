/*
 * Abstract base giving any menu entry an icon name and a title.
 */
package app.menu2;

public abstract class MenuEntry {
    public abstract String getIconName();
    public abstract MenuTitle getTitle();
}

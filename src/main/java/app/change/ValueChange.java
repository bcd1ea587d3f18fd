package app.change;

import menu.MenuAction;

/**
 * Pairs an old and new string value with a menu action type; all fields are public and mutable.
 */
public class ValueChange {
    public String oldValue;
    public String newValue;
    public MenuAction.ActionType type;

    public ValueChange(String oldValue, String newValue, MenuAction.ActionType type) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.type = type;
    }

    @Override
    public String toString() {
        return "oldValue: " + this.oldValue + ", newValue: " + this.newValue + ", type: " + type;
    }
}

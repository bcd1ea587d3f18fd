package app.change;

import account.ProfileApi;

/**
 * Pairs an old and new string value with the profile field they belong to; all fields are public and mutable.
 */
public class ValueChange {
    public String oldValue;
    public String newValue;
    public ProfileApi.ProfileField type;

    public ValueChange(String oldValue, String newValue, ProfileApi.ProfileField type) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.type = type;
    }

    @Override
    public String toString() {
        return "oldValue: " + this.oldValue + ", newValue: " + this.newValue + ", type: " + type;
    }
}

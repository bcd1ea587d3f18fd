/*
 * Represents a person's name with an identifier, built either directly from its parts or from a
 * JSON object, and written back out as JSON. The full name is fixed at construction: it is taken
 * from a full_name or fullname key when one is present, and otherwise first and last name are
 * joined by one space. Equality and hashCode cover all four fields.
 */
package app.model;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class PersonName implements JsonSerializable {
    private final String firstName;
    private final String lastName;
    private final String fullName;
    private final String uuid;

    public PersonName(String uuid, String firstName, String lastName) {
        this.uuid = uuid;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = firstName + ' ' + lastName;
    }

    public PersonName(JSONObject json) {
        this.uuid = JsonHelper.getFirstString(json, "uuid");
        this.firstName = JsonHelper.getFirstString(json, "firstname");
        this.lastName = JsonHelper.getFirstString(json, "lastname");
        String fullName = JsonHelper.getFirstStringOrNull(json, "full_name", "fullname");
        // For example, firstname "Ann", lastname "Lee" and no full-name key give "Ann Lee".
        this.fullName = (fullName != null) ? fullName : this.firstName + ' ' + this.lastName;
    }

    /**
     * Takes the first character of each non-empty part, so "Ann" and "" give "A", and two empty
     * parts give an empty string.
     */
    public String initials() {
        return ((this.firstName.length() > 0) ? String.valueOf(this.firstName.charAt(0)) : "") +
                ((this.lastName.length() > 0) ? String.valueOf(this.lastName.charAt(0)) : "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PersonName other = (PersonName) o;
        if (!this.uuid.equals(other.uuid)) return false;
        if (!this.firstName.equals(other.firstName)) return false;
        if (!this.lastName.equals(other.lastName)) return false;
        if (!this.fullName.equals(other.fullName)) return false;
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uuid", this.uuid);
            obj.put("firstname", this.firstName);
            obj.put("lastname", this.lastName);
            // Writes the full name under "fullname", which the JSON constructor accepts, so toJson
            // output can be read back.
            obj.put("fullname", this.fullName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getFullName() { return this.fullName; }
    public String getUuid() { return this.uuid; }

    @Override
    public int hashCode() { return ObjectsCompat.hash(this.uuid, this.firstName, this.lastName, this.fullName); }

    @Override
    public String toString() { return this.toJson().toString(); }
}

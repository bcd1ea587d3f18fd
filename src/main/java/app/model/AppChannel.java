/*
 * Maps each user channel to the lowercase string used in JSON and sorts channels into groups for
 * display and access checks. fromValue and fromJson turn wire strings back into constants, falling
 * back to TenantsRetail. toString writes the wire string back out, so the two round-trip for every
 * listed constant.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public enum AppChannel {
    TenantsRetail("tenants_retail"),
    TenantsNonRetail("tenants_non_retail"),
    TenantsOffice("tenants_office"),
    TenantsResidents("tenants_residents"),
    Residents("residents"),
    Consumers("consumers"),
    ConsumersGuests("consumers_guests"),
    ConsumersStudents("consumers_students"),
    ConsumersResidents("consumers_residents"),
    ConsumersOffice("consumers_office"),
    Contractors("contractors");

    public final String value;

    AppChannel(String value) {
        this.value = value;
    }

    /**
     * Human-readable role name; ConsumersOffice and Contractors have no case here and fall through
     * to the empty string.
     */
    public String getLabel() {
        switch (this) {
            case TenantsRetail:
                return "Retail Tenant";
            case TenantsNonRetail:
                return "Non-Retail Tenant";
            case TenantsOffice:
                return "Office Tenant";
            case TenantsResidents:
                return "Tenant";
            case Residents:
                return "Resident";

            case Consumers:
                return "Consumer";
            case ConsumersGuests:
                return "Guest";
            case ConsumersStudents:
                return "Student";
            case ConsumersResidents:
                return "Resident";
        }

        return "";
    }

    /**
     * True for both TenantsRetail and TenantsNonRetail, so callers treat non-retail tenants the
     * same way as retail ones.
     */
    public boolean isRetailTenant() {
        switch (this) {
            case TenantsRetail:
            case TenantsNonRetail:
                return true;
        }

        return false;
    }

    public boolean isGeneralConsumer() {
        switch (this) {
            case Consumers:
            case ConsumersGuests:
                return true;
        }

        return false;
    }

    public boolean isGuest() {
        return this == ConsumersGuests;
    }

    /**
     * Exact, case-sensitive match against each constant's value; null, an unknown string or "" all
     * return TenantsRetail, e.g. "Consumers" (capitalised) yields TenantsRetail, not Consumers.
     */
    public static AppChannel fromValue(String arg) {
        try {
            if (arg != null) {
                for (AppChannel result : values()) {
                    if (result.value.equals(arg)) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppChannel.TenantsRetail; // Default option
    }

    public static AppChannel fromJson(JSONObject json) {
        // A missing "app_channel" key reads as "" and therefore resolves to TenantsRetail.
        return AppChannel.fromValue(JsonHelper.getString(json, "app_channel", ""));
    }

    /**
     * False only for the five Consumers constants; Residents and Contractors count as
     * non-consumers.
     */
    public boolean isNonConsumer() {
        switch (this) {
            case Consumers:
            case ConsumersGuests:
            case ConsumersOffice:
            case ConsumersResidents:
            case ConsumersStudents:
                return false;
            default:
                return true;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }
}

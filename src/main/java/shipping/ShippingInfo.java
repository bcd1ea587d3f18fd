package shipping;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

/**
 * Shipping details of a payment customer: name, phone and an address of one line and a city.
 * toJson writes the customer's nested form {name, phone, address{line1, city}}, toAddressJson the
 * flat form an order's deliveryAddress takes.
 */
public class ShippingInfo {
    protected String name;
    protected String phone;
    protected String addressLine;
    protected String cityName;

    public ShippingInfo() {
    }

    public ShippingInfo(JSONObject json) {
        if (json != null) {
            name = JsonHelper.getString(json, "name");
            phone = JsonHelper.getString(json, "phone");
            JSONObject address = JsonHelper.getObject(json, "address");
            if (address != null) {
                addressLine = JsonHelper.getString(address, "line1");
                cityName = JsonHelper.getString(address, "city");
            }
        }
    }

    public ShippingInfo(ShippingInfo copyOf) {
        if (copyOf != null) {
            name = copyOf.name;
            phone = copyOf.phone;
            addressLine = copyOf.addressLine;
            cityName = copyOf.cityName;
        }
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    /**
     * The address line and the city, one per line; an unset part is left out.
     */
    public CharSequence getAddressText() {
        StringBuilder text = new StringBuilder();
        if (addressLine != null) {
            text.append(addressLine.trim());
        }
        if (cityName != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(cityName);
        }
        return text.toString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("phone", phone);
            JSONObject address = new JSONObject();
            address.put("line1", addressLine);
            address.put("city", cityName);
            json.put("address", address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unset values are left out (org.json drops null values), so that the caller can fill them.
     */
    public JSONObject toAddressJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("phone", phone);
            json.put("address", addressLine);
            json.put("city", cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

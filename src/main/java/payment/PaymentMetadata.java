/*
 * Holds a payment source's string metadata in a HashMap, filled from a JSON object or through put,
 * and written back out as a flat JSON object by toJson.
 */
package payment;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonSerializable;

/**
 * String key-value metadata of a payment source.
 */
public class PaymentMetadata implements JsonSerializable {

    private final Map<String,String> values = new HashMap<>();

    PaymentMetadata() {}

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        // If copying fails, the error is printed and the object built so far is returned.
        try {
            for(Map.Entry<String,String> value : values.entrySet()) {
                result.put(value.getKey(),value.getValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * Keeps each top-level key whose value, read through JsonHelper.getString, comes back
     * non-empty; for example, {"a":"x","b":""} keeps only a. A null object or one without names
     * leaves the map empty. An error on one key is printed and skips just that key.
     */
    PaymentMetadata(JSONObject jsonObject) {
        if(jsonObject !=null) {
            JSONArray names = jsonObject.names();
            if(names!=null) {
                for (int idx=0;idx<names.length();idx++) {
                    try {
                        String key =  names.getString(idx);
                        String value = JsonHelper.getString(jsonObject,key);
                        if(key!=null && !value.isEmpty()) {
                            values.put(key,value);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public String get(String key) {
        return values.get(key);
    }

    /**
     * A repeated key overwrites the earlier value, and get returns null for a key that was never
     * stored.
     */
    public void put(String key, String value) {
        values.put(key, value);
    }
}

/*
 * Immutable width and height pair, built directly or from the integer "width" and "height" fields
 * of a JSON object, and the base for the layout size rules.
 */
package app.layout;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class Dimensions {
    public final int width, height;

    public Dimensions(JSONObject json){
        this(
            JsonHelper.getInt(json, "width"),
            JsonHelper.getInt(json, "height")
        );
    }

    public Dimensions(int width, int height){
        this.width = width;
        this.height = height;
    }

}

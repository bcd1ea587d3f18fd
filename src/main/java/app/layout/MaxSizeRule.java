/*
 * Upper size limit that another size exceeds when either side is larger, plus the action to take:
 * rules read from JSON default to error, and rules built from numbers resize.
 */
package app.layout;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class MaxSizeRule extends Dimensions {
    public enum ResizeMode {
        resize,
        error
    }

    public final ResizeMode method;

    public MaxSizeRule(JSONObject json){
        super(json);
        method = JsonHelper.getEnum(json,"method", ResizeMode.error);
    }

    /**
     * One number caps both sides, so 1024 allows sizes up to 1024x1024.
     */
    public MaxSizeRule(int maxSize) { this(maxSize,maxSize); }

    public MaxSizeRule(int maxWidth, int maxHeight) {
        super(maxWidth, maxHeight);
        method = ResizeMode.resize;
    }

    public boolean exceeds(Dimensions other){
        return other.width > this.width || other.height > this.height;
    }

}

/*
 * Lower size limit that another size falls short of when either its width or its height is below
 * the rule's.
 */
package app.layout;

import org.json.JSONObject;

public class MinSizeRule extends Dimensions {
    public MinSizeRule(JSONObject json){ super(json); }

    public boolean isSmallerThan(Dimensions other){
        return other.width < this.width || other.height < this.height;
    }
}

/*
 * Checks whether another size has the same proportions as this rule, within a tolerance;
 * differsFrom applies a fixed tolerance of 0.00001.
 */
package app.layout;

import org.json.JSONObject;

public class AspectRatioRule extends Dimensions {
    public AspectRatioRule(JSONObject json) { super(json); }

    public boolean differsFrom(Dimensions other){
        return !matchesWithin(other,0.00001);
    }

    public boolean matchesWithin(Dimensions other, double epsilon){
        double ratio1, ratio2;

        // Orientation is taken from this rule alone, so a 3x4 rule against 600x800 gives 0.75 on
        // both sides and matches.
        if (width<height){
            ratio1 = (double)width / (double)height;
            ratio2 = (double)other.width / (double)other.height;
        } else {
            ratio1 = (double)height / (double)width;
            ratio2 = (double)other.height / (double)other.width;
        }

        return Math.abs(ratio1-ratio2) < epsilon;
    }
}

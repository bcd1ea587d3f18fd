/*
 * Holds an offset constant and a one-element array of styleable values.
 */
package app.resources3;

public final class StyleableIds {
    public static final int defaultOffset = 0;
    public static final int[] styleableValues = {2130903578};
}

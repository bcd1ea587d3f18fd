/*
 * Holds a single integer layout id as a constant.
 */
package app.resources3;

public final class LayoutIds {
    public static final int layoutId = 2131493247;
}

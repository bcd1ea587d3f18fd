/*
 * Holds two integer view id constants, a primary and a secondary.
 */
package app.resources3;

public final class ViewIds {
    public static final int primaryViewId = 2131296775;
    public static final int secondaryViewId = 2131297011;
}

/*
 * Declares three consecutive fixed integer constants named as resource identifiers.
 */
package resources2;

public final class ResourceIds {

    public static final int primaryResId = 2131099865;
    public static final int secondaryResId = 2131099866;
    public static final int tertiaryResId = 2131099867;
}

/*
 * Declares three fixed integer constants named as layout resource identifiers.
 */
package layout;

public final class LayoutResourceIds {

    public static final int firstLayoutResId = 2131361794;
    public static final int secondLayoutResId = 2131361833;
    public static final int thirdLayoutResId = 2131361845;
}

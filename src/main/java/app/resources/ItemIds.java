/*
 * Holds a single layout resource id as a public constant.
 */
package app.resources;

import com.mallcommapp.savills.brightonmarina.R;

public final class ItemIds {
    public static final int itemId = R.layout.__keyboard_layout_controller__default_controller_add_item;
}

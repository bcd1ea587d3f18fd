/*
 * Holds two view resource ids as public constants, named firstId and secondId.
 */
package app.resources;

import com.mallcommapp.savills.brightonmarina.R;

public final class ViewIds {
    public static final int firstId = R.id.__keyboard_layout_view__first;
    public static final int secondId = R.id.__keyboard_layout_view__second;
}

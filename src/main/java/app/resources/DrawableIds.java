package app.resources;

import com.mallcommapp.savills.brightonmarina.R;

/**
 * Holds the nine-patch background drawable id under a shorter name.
 */
final class DrawableIds {
    static final int background = R.drawable.background;
}

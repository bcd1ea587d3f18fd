package app.start;

import app.fragment.MallcommFragment;

/**
 * A screen that may be shown while nobody is signed in; TabFragment replaces any other screen with
 * the empty screen in that case.
 */
public abstract class AppFragment extends MallcommFragment {
}

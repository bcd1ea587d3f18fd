package dialog;

import actionmode.ActionMode;

/**
 * Callbacks through which the delegate reports action mode events to its host.
 */
public interface DelegateHost {
    /**
     * Called when an action mode starts or finishes.
     */
    void onActionModeStarted(ActionMode mode);

    void onActionModeFinished(ActionMode mode);

    ActionMode startActionMode(ActionMode.Callback callback);
}

/*
 * A section header row that hands its clicks to a listener fixed at construction.
 */
package uistate;

public class ActionItem extends SectionHeader {

    public interface ActionListener {
        void onItemClick(ActionItem item);
    }

    private final ActionListener listener;

    public ActionItem(int index, String label, ActionListener listener) {
        super(index, label);
        this.listener = listener;
    }

    /**
     * Passes this item itself to the listener; the listener is not null-checked, so it must be
     * non-null.
     */
    public void dispatchClick() {
        listener.onItemClick(this);
    }

}

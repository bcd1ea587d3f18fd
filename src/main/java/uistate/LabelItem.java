/*
 * Immutable list row pairing a label with the id it reports through Identifiable.
 */
package uistate;

import common.Identifiable;

public class LabelItem implements Identifiable {
    private final int itemId;

    private String label;

    public LabelItem(int itemId, String label) {
        this.itemId = itemId;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getId() {
        return itemId;
    }
}

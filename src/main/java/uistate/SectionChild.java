package uistate;

import common.Identifiable;

/**
 * Where a section's items go: the section's id and the number of columns they fill.
 */
public class SectionChild implements Identifiable {
    private final int itemId;
    private final int columns;

    public SectionChild(int itemId, int columns) {
        this.itemId = itemId;
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public int getId() {
        return itemId;
    }
}

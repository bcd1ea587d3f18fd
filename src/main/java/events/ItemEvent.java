package events;

import common.Identifiable;

/**
 * Posted by a details page with the row it shows, or an empty row when it shows none.
 */
public class ItemEvent {
    private final Identifiable item;

    public ItemEvent(Identifiable item) {
        this.item = item;
    }

    public Identifiable getItem() {
        return item;
    }
}

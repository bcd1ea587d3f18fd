/*
 * Row whose id and item collection are public fields set by the caller; getId returns itemId.
 */
package uistate;

import java.util.Collection;

import common.Identifiable;

public class ListItem implements Identifiable {

    public int itemId;
    public Collection<?> items;

    @Override
    public int getId() {
        return itemId;
    }
}

/*
 * Section row whose id comes from a SectionChild built with 0 and 3; the item collection is a
 * public field set by the caller.
 */
package uistate;

import java.util.Collection;

import common.Identifiable;

public class SectionItem implements Identifiable {
    public SectionChild child = new SectionChild(0, 3);
    public Collection<?> items;

    @Override
    public int getId() {
        return child.getId();
    }
}

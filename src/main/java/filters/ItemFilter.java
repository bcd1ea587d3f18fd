/*
 * Tests one list row and answers whether it passes.
 */
package filters;

import pages.ListItem;

public interface ItemFilter {
    boolean matches(ListItem item);
}

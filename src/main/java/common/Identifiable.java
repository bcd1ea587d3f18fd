/*
 * Anything with an int id; PageListState hands such rows to PageAdapter.adapt.
 */
package common;

public interface Identifiable {
    int getId();
}

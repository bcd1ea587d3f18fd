/*
 * Visits each of its items in turn through a callback.
 */
package common;

public interface ItemSource<T> {
    void forEachItem(Callback<T> callback);
}

package reactive;

/**
 * A stream of values of type T that a source offers.
 */
public interface Observable<T> {
}

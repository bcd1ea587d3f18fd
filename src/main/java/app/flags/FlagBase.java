package app.flags;

/**
 * The flag readers' common type; T is the type of the flag's value.
 */
public abstract class FlagBase<T> {
}

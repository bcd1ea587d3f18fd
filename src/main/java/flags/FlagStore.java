package flags;

/**
 * The FlagRegistry's store of flags.
 */
final class FlagStore {
}

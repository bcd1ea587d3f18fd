package flags;

/**
 * The flag provider service that FlagProviderProxy talks to.
 */
public interface FlagProvider {
}

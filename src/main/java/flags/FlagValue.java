/*
 * Base for deprecated typed flags that carry an id, a name and a default value. Every instance
 * registers itself with the registry's resource-id store during construction, so creating a flag
 * has that side effect. BooleanFlag is the only concrete kind, created directly or through
 * createBooleanFlag.
 */
package flags;

@Deprecated
public abstract class FlagValue<T> {
    private final int id;
    private final String name;
    private final T defaultValue;

    private FlagValue(int id, String name, T defaultValue) {
        this.id = id;
        this.name = name;
        this.defaultValue = defaultValue;
        // Registration runs inside the base constructor, before any subclass constructor body has
        // run.
        FlagRegistry.getResourceIds().register(this);
    }

    @Deprecated
    public static BooleanFlag createBooleanFlag(int id, String name, Boolean defaultValue) {
        return new BooleanFlag(id, name, defaultValue);
    }

    @Deprecated
    public static class BooleanFlag extends FlagValue<Boolean> {

        public BooleanFlag(int id, String name, Boolean defaultValue) {
            super(id, name, defaultValue);
        }

    }
}

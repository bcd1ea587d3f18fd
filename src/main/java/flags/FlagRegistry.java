/*
 * Process-wide holder, created in the static initializer, for a ResourceIdStore and a FlagStore.
 * Only the resource-id store is exposed, through getResourceIds.
 */
package flags;

public final class FlagRegistry {

    private static FlagRegistry instance;
    private final ResourceIdStore resourceIds = new ResourceIdStore();
    private final FlagStore flagStore = new FlagStore();

    static {
        FlagRegistry registry = new FlagRegistry();
        // The write here and the read in getInstance both lock the class object.
        synchronized(FlagRegistry.class) {
            instance = registry;
        }
    }

    private FlagRegistry() {
    }

    private static FlagRegistry getInstance() {
        FlagRegistry registry;
        synchronized(FlagRegistry.class) {
            registry = instance;
        }
        return registry;
    }

    public static ResourceIdStore getResourceIds() {
        return getInstance().resourceIds;
    }
}

package flags;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The FlagRegistry's record of every flag created.
 */
public final class ResourceIdStore {
    private final Collection<FlagValue<?>> flags = new ArrayList<>();

    public synchronized void register(FlagValue<?> flag) {
        flags.add(flag);
    }
}

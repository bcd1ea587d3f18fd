/*
 * Holds a single integer resource id as a compile-time constant, which is inlined wherever it is
 * used.
 */
package resources;

public final class ResourceIds {
    public static final int resourceId = 2131820619;
}

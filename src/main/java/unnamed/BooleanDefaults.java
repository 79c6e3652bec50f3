/*
 * Static isEnabled that returns true unconditionally for every caller.
 */
package unnamed;

public abstract class BooleanDefaults {
    public static boolean isEnabled() { return true; }
}

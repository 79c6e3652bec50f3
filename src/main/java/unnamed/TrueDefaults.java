/*
 * Static isEnabled that always returns true, regardless of any state.
 */
package unnamed;

public abstract class TrueDefaults {
    public static boolean isEnabled() { return true; }
}

/*
 * Static helper whose alwaysTrue method returns true unconditionally.
 */
package unnamed;

public abstract class TrueProvider {
    public static boolean alwaysTrue() {
        return true;
    }
}

/*
 * Static helper whose one method returns true unconditionally.
 */
package unnamed;

public abstract class Truths {
    public static boolean alwaysTrue() {
        return true;
    }
}

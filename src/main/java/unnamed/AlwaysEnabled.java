/*
 * Reports a switch that is fixed on: isEnabled always returns true.
 */
package unnamed;

public abstract class AlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}

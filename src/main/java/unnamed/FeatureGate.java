/*
 * Feature check whose static isEnabled method always returns true.
 */
package unnamed;

public abstract class FeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}

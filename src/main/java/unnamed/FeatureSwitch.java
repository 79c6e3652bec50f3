/*
 * Feature check whose isEnabled always returns true, with no condition.
 */
package unnamed;

public abstract class FeatureSwitch {
    public static boolean isEnabled() {
        return true;
    }
}

package unnamed;

/**
 * isEnabled returns a constant, so every caller always takes the enabled path.
 */
public abstract class Features {

    /**
     * Returns whether the feature is enabled.
     * @return always true.
     */
    public static boolean isEnabled() {
        // Constant result: checks against this never turn a feature off.
        return true;
    }
}

/*
 * Exposes one shared AbstractSuppressionHelper, a NoOpInstance created once at class
 * initialization.
 */
package unnamed;

public abstract class DefaultInstances {
    public static final AbstractSuppressionHelper instance;

    static {
        instance = new NoOpInstance();
    }
}

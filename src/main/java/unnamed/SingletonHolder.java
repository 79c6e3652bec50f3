/*
 * Stateless class that exposes one eagerly created shared instance through INSTANCE.
 */
package unnamed;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}

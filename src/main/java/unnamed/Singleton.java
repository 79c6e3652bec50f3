/*
 * Exposes an eagerly created shared instance through INSTANCE; the class holds no state.
 */
package unnamed;

public final class Singleton {

    public static final Singleton INSTANCE = new Singleton();
}

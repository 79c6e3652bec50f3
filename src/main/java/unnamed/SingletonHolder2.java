/*
 * Exposes one shared instance through INSTANCE, created when the class is initialized; the class
 * holds no other state.
 */
package unnamed;

public final class SingletonHolder2 {
    public static final SingletonHolder2 INSTANCE = new SingletonHolder2();
}

/*
 * Helper whose fail method always throws a bare AssertionError.
 */
package unnamed;

public final class NoInstances {
    public static final void fail() {
        throw new AssertionError();
    }
}

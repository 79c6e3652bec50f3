/*
 * Static method with an empty body; calling it does nothing.
 */
package unnamed;

public abstract class NoOpHelper2 {
    public static void doNothing() {
    }
}

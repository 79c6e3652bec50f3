/*
 * Static noOp method that takes no arguments and does nothing.
 */
package unnamed;

public abstract class NoOpHelper {
    public static void noOp() {
    }
}

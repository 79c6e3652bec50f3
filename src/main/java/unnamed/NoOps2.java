/*
 * Holds a single static method that takes no arguments and does nothing.
 */
package unnamed;

public abstract class NoOps2 {
    public static void doNothing() {
    }
}

/*
 * Two static methods, both of which do nothing when called.
 */
package unnamed;

public abstract class NoOp {
    public static void noop(){}

    public static void doNothing() {
    }
}

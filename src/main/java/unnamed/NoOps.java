/*
 * Provides a static method that does nothing when called.
 */
package unnamed;

public abstract class NoOps {
  public static void noOp() {
  }
}

/*
 * Holds a single static method whose body is empty.
 */
package unnamed;

public abstract class EmptyHooks2 {

  public static void noOp() {}
}

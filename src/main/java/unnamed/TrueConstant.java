/*
 * Offers a static check that returns true on every call.
 */
package unnamed;

public abstract class TrueConstant {
   public static boolean alwaysTrue() {
      return true;
   }
}

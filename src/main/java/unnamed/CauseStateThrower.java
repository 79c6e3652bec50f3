/*
 * Always throws an IllegalStateException whose message joins the three values, with the given
 * cause attached.
 */
package unnamed;

public final class CauseStateThrower {
   public static void throwIllegalState(Object first, Object second, Object third, Throwable cause) {
      String message = "" + first + second + third;
      throw new IllegalStateException(message, cause);
   }
}

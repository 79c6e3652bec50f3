/*
 * Always throws a plain Exception whose message joins message, first, separator and second in that
 * order.
 */
package unnamed;

public final class ExceptionThrower2 {
   public static void throwException(String message, long first, Object separator, long second) throws Exception {
      throw new Exception(new StringBuilder(message).append(first).append(separator).append(second).toString());
   }
}

/*
 * Always throws an IllegalArgumentException whose message is message, then the float value, then
 * suffix.
 */
package unnamed;

public final class ArgumentThrower {
   public static void throwIllegalArgument(String message, float value, Object suffix) {
      throw new IllegalArgumentException(new StringBuilder(message).append(value).append(suffix).toString());
   }
}

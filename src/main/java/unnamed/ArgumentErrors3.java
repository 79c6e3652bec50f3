/*
 * Builds a message by joining a prefix and three values in order, then throws it as an
 * IllegalArgumentException, so the method never returns normally.
 */
package unnamed;

public final class ArgumentErrors3 {
   public static void throwIllegalArgument(String prefix, Object first, Object second, Object third) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(second);
      builder.append(third);
      String message = builder.toString();
      throw new IllegalArgumentException(message.toString());
   }
}

/*
 * Appends a value to a builder, then throws IllegalStateException carrying the whole built text,
 * so it never returns normally.
 */
package unnamed;

public final class ErrorThrower2 {
   public static void fail(StringBuilder builder, Object value) {
      builder.append(value);
      String message = builder.toString();
      throw new IllegalStateException(message);
   }
}

/*
 * Always throws an IllegalStateException built from message and value, then the int argument cast
 * to one char, so 10 appends a newline.
 */
package unnamed;

public final class CharStateThrower {
   public static void throwIllegalState(String message, Object value, int character) {
      String text = new StringBuilder(message).append(value).append((char)character).toString();
      throw new IllegalStateException(text.toString());
   }
}

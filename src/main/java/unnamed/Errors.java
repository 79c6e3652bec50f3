/*
 * Throws IllegalArgumentException carrying the message's toString text as its message.
 */
package unnamed;

/**
 * Error helpers.
 */
public final class Errors {

  public static void throwIllegalArgument(Object message) {
    throw new IllegalArgumentException(message.toString());
  }
}

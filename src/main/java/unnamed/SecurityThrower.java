/*
 * Throws SecurityException either with a prefix, code and detail concatenated plus a cause, or
 * with a given message.
 */
package unnamed;

public final class SecurityThrower {
   public static void throwSecurity(String prefix, int code, Object detail, Throwable cause) {
      throw new SecurityException(prefix + code + detail, cause);
   }

    public static void throwSecurity(String message) {
        throw new SecurityException(message);
    }
}

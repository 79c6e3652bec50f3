/*
 * Always throws IllegalArgumentException with prefix followed by interfaceName as the message,
 * keeping the given cause.
 */
package unnamed;

public final class IllegalArgumentWithCauseThrower {
    public static void throwWithCause(String prefix, Object interfaceName, Throwable cause) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(interfaceName).toString(), cause);
    }
}

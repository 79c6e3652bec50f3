/*
 * Always throws RuntimeException whose message is msg followed by value.
 */
package unnamed;

public final class RuntimeThrower {
    public static void throwRuntime(String msg, int value) {
        throw new RuntimeException(new StringBuilder(msg).append(value).toString());
    }
}

/*
 * Always throws IllegalArgumentException: the message is the prefix followed by five values with
 * no separators, so "x=" with 1, 2, 3, 4, 5 gives "x=12345".
 */
package unnamed;

public final class ArgumentErrors5 {
    public static void throwIllegalArgument(String message, Object a, Object b, Object c, Object d, Object e) {
        throw new IllegalArgumentException(new StringBuilder(message)
                .append(a).append(b).append(c).append(d).append(e).toString());
    }
}

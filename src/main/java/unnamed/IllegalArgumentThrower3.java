/*
 * Always throws IllegalArgumentException. Its message joins prefix, num, typeName and max, then
 * adds a closing parenthesis.
 */
package unnamed;

public final class IllegalArgumentThrower3 {
    public static void throwIllegalArgument(String prefix, int num, Object typeName, int max) {
        throw new IllegalArgumentException(new StringBuilder(prefix)
                .append(num)
                .append(typeName)
                .append(max)
                .append(')')
                .toString());
    }
}

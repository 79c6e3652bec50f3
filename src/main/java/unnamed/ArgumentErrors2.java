/*
 * Concatenates the prefix and four values in order, with no separators, and always throws
 * IllegalArgumentException with that text.
 */
package unnamed;

public final class ArgumentErrors2 {
   
    public static void throwIllegalArgument(String str, Object num1, Object num2, Object num3, Object num4) {
        String message = new StringBuilder(str).append(num1).append(num2).append(num3).append(num4).toString();
        throw new java.lang.IllegalArgumentException(message);
    }
}

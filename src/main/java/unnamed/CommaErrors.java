/*
 * Appends a comma, a space and the value to the caller's builder, changing that builder, then
 * throws IllegalStateException with its full text.
 */
package unnamed;

public final class CommaErrors {
   
    public static void appendCommaAndThrow(StringBuilder builder, Object num) {
        builder.append((CharSequence) ", ").append(num);
        String message = builder.toString().toString();
        throw new java.lang.IllegalStateException(message);
    }
}

/*
 * Always throws ArrayIndexOutOfBoundsException whose message is the result of String.format on
 * format and args.
 */
package unnamed;

public final class FormatIndexThrower {
    public static void throwFormatted(String format, Object[] args) {
        // A format string that does not match args throws IllegalFormatException here, before the
        // intended exception.
        String message = String.format(format, args);
        throw new ArrayIndexOutOfBoundsException(message);
    }
}

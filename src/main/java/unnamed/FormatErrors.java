/*
 * Throws IllegalArgumentException whose message is template formatted with args.
 */
package unnamed;

public final class FormatErrors {

    public static void throwFormatted(String template, Object[] args) {
        throw new IllegalArgumentException(String.format(template, args));
    }
}

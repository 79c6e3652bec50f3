/*
 * Always throws IllegalArgumentException whose message is the template followed by one char.
 */
package unnamed;

public final class CharArgThrower {
    public static void throwChar(String template, int codePoint) {
        // The cast keeps only the low 16 bits, so a code point above 0xFFFF such as 0x1F600
        // becomes 0xF600.
        char c = (char) codePoint;
        throw new IllegalArgumentException(new StringBuilder(template).append(c).toString());
    }
}

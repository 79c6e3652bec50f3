/*
 * Always throws IllegalStateException whose message is text followed by the string forms of the
 * four values, with no separators; null values appear as the text null.
 */
package unnamed;

public final class StateErrorThrower {
    public static void throwState(String text, Object first, Object second, Object third, Object fourth) {
        StringBuilder sb = new StringBuilder(text);
        sb.append(first).append(second).append(third).append(fourth);
        throw new IllegalStateException(sb.toString());
    }
}

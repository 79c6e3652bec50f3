/*
 * Throws IllegalArgumentException whose message joins all four arguments with no separators, e.g.
 * "x", 1, "y", 2 gives "x1y2".
 */
package unnamed;

public final class PartsThrower {

    public static void throwWithParts(String a, int b, Object c, int d) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        throw new IllegalArgumentException(sb.toString());
    }
}

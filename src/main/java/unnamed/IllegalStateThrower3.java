/*
 * Throws an IllegalStateException whose message is the suffix followed directly by the id.
 */
package unnamed;

public final class IllegalStateThrower3 {
    public static void fail(String suffix, int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(suffix);
        sb.append(id);
        throw new IllegalStateException(sb.toString());
    }
}

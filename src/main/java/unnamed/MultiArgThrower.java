/*
 * Always throws IllegalArgumentException whose message is prefix followed by all six values in
 * parameter order.
 */
package unnamed;

public final class MultiArgThrower {
    public static void throwMulti(String prefix, int lineNumber, Object funcName, int status, Object msg, int t1, Object t2) {
        // Values are appended with no separators between them, and a null object appends as the
        // text null.
        java.lang.StringBuilder sb = new java.lang.StringBuilder(prefix);
        sb.append(lineNumber);
        sb.append(funcName);
        sb.append(status);
        sb.append(msg);
        sb.append(t1);
        sb.append(t2);
        throw new java.lang.IllegalArgumentException(sb.toString());
    }
}

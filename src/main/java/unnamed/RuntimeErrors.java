/*
 * Always throws a RuntimeException whose message is the string followed by the object's string
 * form, so "bad: " and 5 give "bad: 5".
 */
package unnamed;

public final class RuntimeErrors {
    public static void throwWithMessage(String str, Object obj) {
        String concat = new StringBuilder(str).append(obj).toString();
        throw new RuntimeException(concat);
    }
}

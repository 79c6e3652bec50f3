/*
 * The message is the prefix, the first int, the object and the second int joined with no
 * separators; the method never returns normally.
 */
package unnamed;

// 拼接消息并抛出 IllegalArgumentException
public final class IndexErrors {

	public static void throwIndexError(String s, int num1, Object obj, int num2) {
        String str = new StringBuilder(s)
            .append(num1).append(obj).append(num2).toString();
        throw new IllegalArgumentException(str);
    }
}

/*
 * Joins the prefix and four values with no separators, so callers must put any spacing in the
 * arguments themselves; the method never returns normally.
 */
package unnamed;

// 拼接消息并抛出 IllegalStateException
public final class StateErrors {

	public static void throwIllegalState(String s, Object num1, Object num2, Object num3, Object num4) {
        String str = new StringBuilder(s)
            .append(num1).append(num2).append(num3).append(num4).toString();
        throw new IllegalStateException(str);
    }
}

/*
 * Throws IllegalArgumentException whose message is prefix, decimal value, then suffix as a
 * character.
 */
package unnamed;

public final class IllegalArgumentThrower4 {

	public static void throwIllegalArgument(String prefix, int value, int suffix) {
		throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append((char) suffix).toString());
	}

}

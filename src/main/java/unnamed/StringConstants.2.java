/*
 * Holds one public, non-final static String that any code may reassign.
 */
package unnamed;

public abstract class StringConstants {
	public static String value = "puL1zhi596a";
}

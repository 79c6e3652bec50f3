/*
 * Holds one public, mutable static string.
 */
package unnamed;

public abstract class StringConstants {
    public static String value = "Bhf2S6I6cV6O";
}

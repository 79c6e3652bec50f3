/*
 * Holds one public static string, not final, so any code may replace it.
 */
package unnamed;

public abstract class PresetString {
    public static String value = "R6bjdoU8";
}

/*
 * Holds one public static string field that is not final and starts with a fixed label.
 */
package unnamed;

public abstract class StringConstants2 {
    public static String label = "viUTeHxTu";
}

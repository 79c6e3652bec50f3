/*
 * Holds one mutable static string value.
 */
package unnamed;

public abstract class StringHolder {
    public static String value = "UjSAVeqEh";
}

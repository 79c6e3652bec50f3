/*
 * Holds one public static string that any code may reassign, since it isn't final.
 */
package unnamed;

public abstract class FixedString {
    public static String value = "r0hGQjgFQmA1";
}

/*
 * Holds one public, mutable static string shared across the process.
 */
package unnamed;

public abstract class StringHolder {
    public static String value = "ixuIB1KVpMv4";
}

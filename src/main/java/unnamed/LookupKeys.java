/*
 * Holds one public, reassignable static string key with a fixed initial value.
 */
package unnamed;

public abstract class LookupKeys {
    public static String key = "UjSAVeqEh";
}

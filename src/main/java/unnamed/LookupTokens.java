/*
 * Holds one public, reassignable static string token with a fixed initial value.
 */
package unnamed;

public abstract class LookupTokens {
    public static String token = "ZaaGpwC";
}

/*
 * Holds a single public static string that any code can read or reassign, since it is not final.
 */
package unnamed;

public abstract class Constants {
    public static String token = "E4QQGS";
}

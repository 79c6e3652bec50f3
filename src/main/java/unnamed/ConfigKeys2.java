/*
 * Holds a single public, non-final static string field named key.
 */
package unnamed;

public abstract class ConfigKeys2 {
   public static String key = "vxCH1IaFv";
}

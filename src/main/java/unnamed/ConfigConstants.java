/*
 * Holds one public, mutable static string that any code may read or reassign.
 */
package unnamed;

public abstract class ConfigConstants {
   public static String value = "vxCH1IaFv";
}

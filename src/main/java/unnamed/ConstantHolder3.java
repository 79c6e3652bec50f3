/*
 * Holds one public, reassignable static string, set when the class initializes.
 */
package unnamed;

public abstract class ConstantHolder3 {
   public static String BuildConfig;

   static {
      BuildConfig = "Gokp36XV";
   }
}

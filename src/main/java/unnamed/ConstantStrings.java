/*
 * Holds one shared, mutable static string used as a tag.
 */
package unnamed;

public abstract class ConstantStrings {

    public static String tag = "Gokp36XV";
}

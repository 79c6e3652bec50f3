/*
 * Holds one public, non-final static string field, lookupKey, and nothing else.
 */
package unnamed;

public abstract class ConstantHolder2 {
    public static String lookupKey = "h5pMTd7";
}

/*
 * Exposes one public, non-final static string that any code may reassign.
 */
package unnamed;

public abstract class ConstantHolder {
    public static String key = "LLMjafGmqC9P";
}

/*
 * Holds a single public, mutable static string named key.
 */
package unnamed;

public abstract class Constants2 {

    public static String key = "LLMjafGmqC9P";

}

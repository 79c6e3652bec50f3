/*
 * Reports the feature as enabled, because isEnable always returns true.
 */
package unnamed;

public abstract class Enabled {
    public static boolean isEnable(){
        return true;
    }
}

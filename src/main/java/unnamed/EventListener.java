/*
 * Defines a single callback that receives a HomeFragment instance.
 */
package unnamed;

public interface EventListener {
    void handleEvent(HomeFragment homeFragment);
}

/*
 * Callback that receives an event together with an untyped payload object.
 */
package unnamed;

public interface Listener {
    void onEvent(Event event, Object obj);
}

/*
 * Receives drag progress as an int and two floats, then a release event.
 */
package unnamed;

public interface DragListener {
    void onDrag(int i, float f, float f2);

    void onRelease();
}

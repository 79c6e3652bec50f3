/*
 * Exposes System.nanoTime, a monotonic reading for elapsed intervals, not wall-clock time.
 */
package unnamed;

public abstract class Clock2 {

    public static final long nanoTime() {
        return System.nanoTime();
    }
}

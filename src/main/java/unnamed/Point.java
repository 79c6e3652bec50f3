/*
 * Immutable pair of float coordinates, readable as public fields or through the getters.
 */
package unnamed;

/** A point of a SmoothCorner's outline. */
public final class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }
}

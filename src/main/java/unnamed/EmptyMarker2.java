/*
 * A final class whose only member is a no-argument constructor that does nothing beyond calling
 * Object's.
 */
package unnamed;

public final class EmptyMarker2 {
    public EmptyMarker2() {
        super();
    }
}

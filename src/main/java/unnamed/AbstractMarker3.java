/*
 * Empty abstract base type that declares no members for subclasses to inherit.
 */
package unnamed;

public abstract class AbstractMarker3 {
}

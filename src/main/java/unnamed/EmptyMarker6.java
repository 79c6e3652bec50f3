/*
 * Declares a final, empty class that carries no state or behavior.
 */
package unnamed;

public final class EmptyMarker6 {
}

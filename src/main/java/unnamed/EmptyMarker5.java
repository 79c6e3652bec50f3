/*
 * Final class with no members, so instances carry only Object's behavior.
 */
package unnamed;

public final class EmptyMarker5 {
}

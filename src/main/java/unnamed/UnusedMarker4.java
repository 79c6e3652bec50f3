/*
 * Declares an empty final class with no members; its type is all it offers.
 */
package unnamed;

public final class UnusedMarker4 {
}

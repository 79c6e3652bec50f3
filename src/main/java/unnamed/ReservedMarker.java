/*
 * Declares an empty final class holding no state and doing nothing.
 */
package unnamed;

public final class ReservedMarker {}

package unnamed;

/**
 * Has no members, so it only carries meaning through its type.
 */
public final class EmptyMarker4 {}

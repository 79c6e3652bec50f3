/*
 * Declares an abstract class with no members, so it can't be instantiated itself.
 */
package unnamed;

public abstract class PlaceholderHolder3 {
}

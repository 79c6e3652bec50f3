/*
 * Final class with no members, fields or methods, so it holds no state and no behavior.
 */
package unnamed;

public final class PlaceholderHolder4 {
}

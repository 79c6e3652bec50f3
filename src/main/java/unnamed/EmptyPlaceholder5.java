/*
 * A final class with no fields or methods beyond the implicit default constructor.
 */
package unnamed;

public final class EmptyPlaceholder5 {
}

/*
 * Declares an empty interface with no methods, so an implementing class gains only the type.
 */
package unnamed;

public interface Tagged {
}

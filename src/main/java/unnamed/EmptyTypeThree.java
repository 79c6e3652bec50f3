/*
 * A final class with no fields, methods or declared constructors, holding no state.
 */
package unnamed;

public final class EmptyTypeThree {

}

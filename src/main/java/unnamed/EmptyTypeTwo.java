/*
 * Another final class with no members, usable as a type but carrying no data.
 */
package unnamed;

public final class EmptyTypeTwo {

}

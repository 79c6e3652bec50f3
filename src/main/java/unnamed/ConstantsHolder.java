/*
 * An empty final class with no fields or methods; it holds no constants or state.
 */
package unnamed;

public final class ConstantsHolder {
}

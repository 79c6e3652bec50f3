/*
 * A final class that declares nothing; only the implicit constructor exists.
 */
package unnamed;

public final class EmptyStub {
}

/*
 * An empty subclass of Expression that adds no members of its own.
 */
package unnamed;

public class Statement extends Expression {
}

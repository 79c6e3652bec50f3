/*
 * An Expression subclass that adds no members or behaviour of its own.
 */
package unnamed;

public class ReturnNode extends Expression {
}

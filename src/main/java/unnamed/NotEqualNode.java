/*
 * An Expression subclass that declares no members; all behaviour comes from Expression.
 */
package unnamed;

public class NotEqualNode extends Expression {
}

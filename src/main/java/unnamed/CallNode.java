/*
 * An expression node that adds nothing to Expression.
 */
package unnamed;

public class CallNode extends Expression {
}

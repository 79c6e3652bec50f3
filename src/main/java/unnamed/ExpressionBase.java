/*
 * Abstract subclass of Expression that declares no members of its own.
 */
package unnamed;

public abstract class ExpressionBase extends Expression {
}

/*
 * Declares LoopNode, an Expression subtype with no members of its own.
 */
package unnamed;

public class LoopNode extends Expression {
}

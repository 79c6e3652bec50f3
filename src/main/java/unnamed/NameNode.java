/*
 * An Expression subclass with no members of its own; Expression supplies everything.
 */
package unnamed;

public class NameNode extends Expression {
}

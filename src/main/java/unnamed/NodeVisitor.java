/*
 * Visitor with one callback per node kind; every method except visitReturn may throw
 * ParseException, so return nodes are handled without that checked exception.
 */
package unnamed;

public interface NodeVisitor {
    void visitBlock(NotEqualExpression b) throws ParseException;

    void visitCall(CallNode call) throws ParseException;

    void visitExpression(Expression e) throws ParseException;

    void visitGroup(TextNodeTest group) throws ParseException;

    void visitLiteral(NotEqualNode literal) throws ParseException;

    void visitReturn(ReturnNode ret);

    void visitLoop(LoopNode loop) throws ParseException;

    void visitName(NameNode name) throws ParseException;

    void visitStatement(Statement s) throws ParseException;

    void visitSwitch(EqualsToken conditionalElement) throws ParseException;
}

package unnamed;

public class TextNodeTest extends NodeTest {
    /**
     * Shared instance. The class holds no state, so one instance serves every use.
     */
    public static final TextNodeTest INSTANCE = new TextNodeTest();

    @Override
    public String toString() {
        return "[text()]";
    }

    @Override
    public void visit(ExpressionVisitor visitor) throws VisitException {
        visitor.visitGroup(this);
    }
}

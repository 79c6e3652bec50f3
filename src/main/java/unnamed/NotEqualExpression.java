/*
 * Token for the not-equal operator. It renders as != through the inherited format and is
 * dispatched to a visitor's visitBlock method.
 */
package unnamed;

public class NotEqualExpression extends BaseToken {

    public NotEqualExpression(String trailingWhiteSpace) {
        super(trailingWhiteSpace);
    }

    @Override
    public String toString() {
        return format("!=");
    }

    @Override
    public void accept(NodeVisitor visitor) throws ParseException {
        visitor.visitBlock(this);
    }
}

/*
 * Stateless singleton, exposed as INSTANCE, that reports itself available, prints as "[text()]"
 * and passes itself to the visitor's visitGroup.
 */
package unnamed;

public class TextNodeTest extends ResultHandler {
    public static final TextNodeTest INSTANCE = new TextNodeTest();

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String toString() {
        return "[text()]";
    }

    @Override
    public void handle(RequestEvent visitor) throws ParseException {
        visitor.visitGroup(this);
    }
}

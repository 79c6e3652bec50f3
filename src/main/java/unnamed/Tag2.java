/*
 * Named result handler that is always available, prints as "@" plus its name, and dispatches
 * itself to a visitor.
 */
package unnamed;

public class Tag2 extends ResultHandler {
    public final String tagName;

    public Tag2(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public String getValue() {
        return tagName;
    }

    @Override
    public String toString() {
        return "@" + tagName;
    }

    @Override
    public void handle(RequestEvent visitor) {
        // Double dispatch: the visitor picks the visit overload for Tag2.
        visitor.visit(this);
    }
}

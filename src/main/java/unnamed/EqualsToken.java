/*
 * Token for an equals sign. It prints through the base format helper and sends visitors to
 * visitSwitch.
 */
package unnamed;

public class EqualsToken extends BaseToken {
    public EqualsToken(String raw) {
        super(raw);
    }

    @Override
    public String toString() {
        return format("=");
    }

    @Override
    public void accept(NodeVisitor visitor) throws ParseException {
        visitor.visitSwitch(this);
    }
}

package unnamed;

/**
 * A test on the attribute named by the token, rendered as "[@name" + operator + "]".
 */
public abstract class BaseToken extends Expression {
    public final String name;

    public BaseToken(String name) {
        this.name = name;
    }

    public abstract void accept(NodeVisitor visitor) throws ParseException;

    public String format(String operator) {
        return "[@" + name + operator + "]";
    }
}

/*
 * Wraps one config token as a value node, and parse turns it into a runtime value by token kind.
 * Literal value tokens yield their stored value, unquoted text becomes an unquoted string value,
 * and a substitution becomes a reference to a parsed path plus two flags. Any other token kind is
 * reported through ThrowHelper.fail.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ConfigNodeSimpleValue extends AbstractValueNode {
    public final ConfigToken value;

    public ConfigNodeSimpleValue(ConfigToken value) {
        this.value = value;
    }

    public ConfigValueImpl parse() {
        ConfigToken currentToken = value;
        if (ConfigTokens.isValue(currentToken)) {
            return ConfigTokens.getValue(currentToken);
        }
        else if (ConfigTokens.isUnquotedText(currentToken)) {
            return new ConfigStringValue.Unquoted(currentToken.origin(), ConfigTokens.getUnquotedText(value));
        }
        else if (ConfigTokens.isSubstitution(currentToken)) {
            List values = ConfigTokens.getSubstitutionPath(value);
            boolean unquoted = ConfigTokens.isSubstitutionUnquoted(currentToken);
            boolean needsJoin = false;

            int size = values.size();
            if (size >= 2) {
                ConfigToken possibleOptionsEnd = (ConfigToken) values.get(size - 2);
                ConfigToken possibleSubstitution = (ConfigToken) values.get(size - 1);
                // A trailing two-token suffix is dropped from the path and remembered as a flag
                if (possibleOptionsEnd == ConfigTokens.PATH_SUFFIX_START && possibleSubstitution == ConfigTokens.PATH_SUFFIX_END) {
                    needsJoin = true;
                    values = values.subList(0, size - 2);
                }
            }

            // The path is parsed only after the suffix is removed, so the suffix tokens never
            // reach the path parser.
            final ConfigPath tokens = ConfigPathParser.parsePathExpression(values.iterator(), currentToken.origin());
            return new ValueReference(currentToken.origin(), new SubstitutionExpr(tokens, unquoted, needsJoin));
        }
        else {
            ThrowHelper.fail("ConfigNodeSimpleValue did not contain a valid value token");
            return null;
        }
    }

    @Override
    public Collection getChildren() {
        // The single wrapped token is this node's only child.
        return Collections.singletonList(value);
    }

    public ConfigToken getValue() {
        return this.value;
    }
}

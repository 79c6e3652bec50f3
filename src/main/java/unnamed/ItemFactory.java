package unnamed;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.internal.StringJsonLexer;
import kotlinx.serialization.json.internal.StringJsonLexerWithComments;

public abstract class ItemFactory {

    /**
     * Factory method that chooses the item implementation from the settings configuration.
     *
     * @param settings Source of the configuration.
     * @param user Value passed to the created item.
     * @return Item tied to the settings configuration.
     */
    public static final StringJsonLexer createItem(Json settings,
            String user) {

        // Both branches pass the same user. Only the allow-comments flag chooses the class.
        if (!settings.getConfiguration().getAllowComments()) {
            return new StringJsonLexer(user);
        } else {
            return new StringJsonLexerWithComments(user);
        }
    }
}

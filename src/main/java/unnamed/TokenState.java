/*
 * Mutable parse state: delimiter, quote flag, item list and text, none set by the constructor.
 */
package unnamed;

import java.util.List;

public class TokenState {
    public char delimiter = 0;
    public boolean inQuotes = false;
    public List items;

    public String text;

    public TokenState() {}
}

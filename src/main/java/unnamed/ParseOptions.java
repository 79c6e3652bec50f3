/*
 * Immutable parse settings: case handling, strictness and a token lookup table.
 */
package unnamed;

public final class ParseOptions {
    public final boolean ignoreCase;
    public final boolean strict;
    public final LookupTable lookup;
    /**
     * Shared lookup that finds nothing, returning null for every token.
     */
    public static final LookupTable EMPTY_LOOKUP = new LookupTable() {
        @Override
        public LookupEntry lookup(String token) {
            return null;
        }
    };

    public ParseOptions(boolean ignoreCase, boolean strict, LookupTable lookup) {
        this.ignoreCase = ignoreCase;
        this.strict = strict;
        this.lookup = lookup;
    }

    /**
     * Defaults are case-insensitive and non-strict, and they use the empty lookup.
     */
    public static ParseOptions defaults() {
        return new ParseOptions(true, false, EMPTY_LOOKUP);
    }

    public boolean getIgnoreCase() {
        return this.ignoreCase;
    }

    public boolean getStrict() {
        return this.strict;
    }

    public LookupTable getLookup() {
        return this.lookup;
    }
}

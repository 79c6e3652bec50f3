/*
 * Builds full-text search query strings from free text. Both builders split the input into runs of
 * letters and digits with TokenRegex, keep the first six non-empty tokens and join them with " AND
 * ". One builder adds a trailing wildcard to each token, and the other also limits each token to
 * title. Input that yields no tokens gives a fixed placeholder query. The small static methods are
 * the per-token steps passed into the sequence pipeline.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;

public abstract class SearchQueries {
    /**
     * Matches runs of Unicode letters and digits, so spaces and punctuation only separate tokens
     * and never appear in them.
     */
    public static final Regex TokenRegex = new Regex("[\\p{L}\\p{N}]+");

    public static final String buildQuery(String input) {
        // Thin entry point that returns buildPrefixQuery's result unchanged.
        return SearchQueries.buildPrefixQuery(input);
    }

    // Joins up to six non-empty tokens as prefix terms: "a* AND b*".
    public static final String buildPrefixQuery(String raw) {
        // Traced for "Hello, wörld 42!": the matches are Hello, wörld and 42, giving "Hello* AND
        // wörld* AND 42*". A seventh token and any after it are dropped by take(6).
        List<String> tokens = SequencesKt.toList(SequencesKt.take(SequencesKt.filter(SequencesKt.map(TokenRegex.findAll(raw, 0), (Function1<MatchResult, String>) SearchQueries::prefixTokenText), (Function1<String, Boolean>) SearchQueries::isPrefixTokenNonEmpty), 6));
        if (tokens.isEmpty()) {
            // Input such as "!!!" has no letter or digit runs, so the fixed placeholder query is
            // returned instead of an empty string.
            return "pixelplayemptyquery*";
        }
        // A limit of -1 means the list is never cut short, so the "..." truncation marker never
        // appears.
        return CollectionsKt.joinToString(tokens, " AND ", "", "", -1, "...", (Function1<String, CharSequence>) SearchQueries::withWildcard);
    }

    public static String prefixTokenText(MatchResult it) {
        return StringUtils.trim(it.getValue()).toString();
    }

    public static boolean isPrefixTokenNonEmpty(String token) {
        return token.length() > 0;
    }

    public static CharSequence withWildcard(String it) {
        return it.concat("*");
    }

    public static final String titleQuery(String raw) {
        // Thin entry point that returns buildTitleQuery's result unchanged.
        return SearchQueries.buildTitleQuery(raw);
    }

    // Joins up to six non-empty tokens as title prefix terms: "title:a* AND title:b*".
    public static final String buildTitleQuery(String raw) {
        // Traced for "My song": the tokens are My and song, giving "title:My* AND title:song*".
        List<String> tokens = SequencesKt.toList(SequencesKt.take(SequencesKt.filter(SequencesKt.map(TokenRegex.findAll(raw, 0), (Function1<MatchResult, String>) SearchQueries::titleTokenText), (Function1<String, Boolean>) SearchQueries::isTitleTokenNonEmpty), 6));
        if (tokens.isEmpty()) {
            return "pixelplayemptyquery*";
        }
        return CollectionsKt.joinToString(tokens, " AND ", "", "", -1, "...", (Function1<String, CharSequence>) SearchQueries::withTitlePrefix);
    }

    public static String titleTokenText(MatchResult it) {
        return StringUtils.trim(it.getValue()).toString();
    }

    public static boolean isTitleTokenNonEmpty(String token) {
        return token.length() > 0;
    }

    public static CharSequence withTitlePrefix(String it) {
        return "title:" + it + "*";
    }
}

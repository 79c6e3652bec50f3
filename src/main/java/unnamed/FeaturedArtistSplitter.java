/*
 * Splits artist credit strings into separate names and cleans up single names. parseArtists finds
 * keyword matches with a case-insensitive regex, passes group 1 of each match to splitArtists, and
 * removes the matched text from the remainder. splitArtists hides known names behind placeholders,
 * splits on separator words and names (longest first), then puts the names back and drops blank
 * pieces. normalizeName trims, may re-read the text's windows-1252 bytes as UTF-8, and applies
 * NFC; cleanOrEmpty turns its null result into an empty string.
 */
package unnamed;

import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class FeaturedArtistSplitter {
    /**
     * Filled once in the static initializer; parseArtists has a parameter of the same name and
     * reads that instead.
     */
    public static final List featuringWords;

    /**
     * Resolved once at class load and used by normalizeName to turn text back into bytes.
     */
    public static final Charset windows1252;

    /**
     * split holds full names that must not be cut apart, and artistsWords holds separator words;
     * the getClass calls throw NullPointerException if any argument is null.
     */
    public static final List<String> splitArtists(String text, List<String> split, List<String> artistsWords) {
        text.getClass();
        split.getClass();
        artistsWords.getClass();

        // This is (both lists empty) or blank text. The result is the trimmed text as a
        // single-item list, or an empty list when trimming leaves nothing: "  A  " gives ["A"],
        // and "   " gives [].
        if (split.isEmpty() && artistsWords.isEmpty() || StringUtils.isBlank(text)) {
            Iterable words = CollectionsKt.listOf(StringUtils.trim(text).toString());
            List nonEmptyWords = new ArrayList();
            for (Object word : words) {
                if (((String) word).length() > 0) {
                    nonEmptyWords.add(word);
                }
            }
            return nonEmptyWords;
        }

        // Longest names first
        List sortedSplit = CollectionsKt.sortedWith(split, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // b is compared before a, so the order is descending by length. A shorter name
                // therefore cannot replace part of a longer one first, as "Ann" would inside
                // "Annie". The sort is stable, so names of equal length keep their input order.
                final int x = ComparisonsKt.compareValues(((String) b).length(), ((String) a).length());
                return x;
            }
        });

        // Replace each known artist name with its index placeholder; the names are restored after splitting
        Map placeholders = new LinkedHashMap();
        Iterator iterator = sortedSplit.iterator();
        String protectedText = text;
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // Throws if the counter wraps negative after Integer.MAX_VALUE entries.
            if (index < 0) {
                CollectionsKt.throwCountOverflow();
            }
            String artist = (String) item;
            final String pattern;
            final String placeholder;
            pattern = "\\\\" + artist;
            placeholder = "" + index + "";
            // Each key is built from a different index, so duplicate names get separate entries.
            // LinkedHashMap keeps restoration in longest-first order.
            placeholders.put(placeholder, artist);
            // The replace is literal, not a regex, and case-sensitive because ignoreCase is false.
            protectedText = StringsKt.replace(protectedText, pattern, placeholder, false);
            index = nextIndex;
        }

        List patterns = new ArrayList();
        // Sorting longest first lets the regex alternation try a longer word such as "feat."
        // before its prefix "feat", because alternatives are tried left to right.
        List sortedArtistsWords = CollectionsKt.sortedWith(artistsWords, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                final int x = ComparisonsKt.compareValues(((String) b).length(), ((String) a).length());
                return x;
            }
        });

        for (String artistWord : (List<String>) sortedArtistsWords) {
            // Escaping makes characters such as '.' or '&' match literally.
            String escaped = Regex.Companion.escape(artistWord);
            if (artistWord.length() == 1) {
                patterns.add("" + escaped + "");
                continue;
            }
            patterns.add("" + escaped + "" + escaped + "$|^" + escaped + "");
        }

        // Known names also become split points, each regex-escaped through normalizeAsChars. A
        // limit of -1 means the join is never truncated.
        if (!sortedSplit.isEmpty())
            patterns.add(CollectionsKt.joinToString(sortedSplit, "|", "", "", -1, "...", new Function1<String, CharSequence>() {
                public final CharSequence invoke(String str) {
                    final CharSequence x = FeaturedArtistSplitter.normalizeAsChars(str);
                    return x;
                }
            }));

        if (patterns.isEmpty()) {
            Iterable words = CollectionsKt.listOf(StringUtils.trim(text).toString());
            List nonEmptyWords = new ArrayList();
            for (Object word : words) {
                if (((String) word).length() > 0) {
                    nonEmptyWords.add(word);
                }
            }
            return nonEmptyWords;
        }

        String joinedPatterns = CollectionsKt.joinToString(patterns, "|", "", "", -1, "...", null);
        // The split is case-insensitive and runs on the placeholder-protected text; limit 0 places
        // no cap on the number of pieces.
        Iterable parts = new Regex(joinedPatterns, RegexOption.IGNORE_CASE).split(protectedText, 0);
        List restored = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>) parts) {
            // Each piece gets its names back in the map's insertion order, using literal
            // replacement.
            for (Map.Entry entry : (Set<Map.Entry>) placeholders.entrySet()) {
                part = StringsKt.replace(part, (String) entry.getKey(), (String) entry.getValue(), false);
            }
            restored.add(StringUtils.trim(part).toString());
        }

        Collection nonEmpty = new ArrayList();
        Iterator restoredIterator = restored.iterator();
        while (restoredIterator.hasNext()) {
            Object item = restoredIterator.next();
            if (((String) item).length() > 0) {
                nonEmpty.add(item);
            }
        }

        List result = CollectionsKt.toList(nonEmpty);
        // If every piece is blank, the whole trimmed text is returned instead. For example, text
        // "," with artistsWords [","] splits into ["", ""], so the result is [","].
        if (result.isEmpty()) {
            if (StringUtils.trim(text).toString().length() > 0) {
                return CollectionsKt.listOf(StringUtils.trim(text).toString());
            }
            result = CollectionsKt.emptyList();
        }
        return result;
    }

    /**
     * Never returns null: a null name yields "".
     */
    public static final String cleanOrEmpty(String name) {
        String normalized = normalizeName(name);
        return normalized != null ? normalized : "";
    }

    public static final String colorToHex(long color) {
        Singleton instance = Singleton.INSTANCE;
        return String.format("", Arrays.copyOf(new Object[]{Integer.valueOf(ComposeJvmNames.toArgb_8_81llA(color))}, 1));
    }

    /**
     * Returns a Pair of (text with each match removed and trimmed, names found in the matches).
     * Blank text comes back unchanged with an empty list.
     */
    public static final Pair parseArtists(String text, List<String> featuringWords, List<String> artistsWords) {
        text.getClass();
        featuringWords.getClass();
        artistsWords.getClass();
        if (StringUtils.isBlank(text)) {
            return TuplesKt.to(text, CollectionsKt.emptyList());
        }

        final String alternatives;
        // Longer spellings come before their prefixes ("featuring", then "feat\\.", then "feat"),
        // so the case-insensitive alternation prefers the full word.
        alternatives = CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{"featuring", "feat\\.", "feat", "",
                "", "with", "prod\\.", "prod"}), "|", "", "", -1, "...", null);
        Regex regex = new Regex("" + alternatives + "", RegexOption.IGNORE_CASE);
        List artists = new ArrayList();
        Iterator iterator = regex.findAll(text, 0).iterator();
        String remaining = text;

        while (iterator.hasNext()) {
            MatchResult match = (MatchResult) iterator.next();
            // The featuringWords argument becomes splitArtists' protected names, and artistsWords
            // its separators.
            artists.addAll(splitArtists((String) match.getGroupValues().get(1), featuringWords, artistsWords));
            // Removes every literal occurrence of the matched text from the remainder, not only
            // this match.
            remaining = StringsKt.replace(remaining, match.getValue(), "", false);
        }

        return TuplesKt.to(StringUtils.trim(remaining).toString(), CollectionsKt.toList(artists));
    }

    /**
     * Returns null for null input, otherwise a trimmed NFC string; whitespace-only input returns
     * "" early.
     */
    public static final String normalizeName(String name) {
        String cleaned = null;
        if (name == null) {
            return null;
        }

        String trimmed = StringUtils.trim(name).toString();
        if (trimmed.length() == 0) {
            return trimmed;
        }

        List markers = CollectionsKt.listOf(new String[]{"", "", "", "", ""});
        String decoded = null;
        if (markers == null || !markers.isEmpty()) {
            boolean hasMarker = false;
            Iterator iterator = markers.iterator();
            while (iterator.hasNext()) {
                // The prefix test is case-sensitive and stops at the first marker found.
                if (StringUtils.startsWith(trimmed, (String) iterator.next(), false, 2, null)) {
                    hasMarker = true;
                    break;
                }
            }

            if (hasMarker) {
                // Read the windows-1252 bytes of the text again as UTF-8
                Object result;
                try {
                    Result.Companion companion = Result.Companion;
                    // Any exception is caught and stored as a Result failure, so decoded stays
                    // null and the trimmed input is used instead.
                    result = StringUtils.trim(new String(Objects.requireNonNull(trimmed.getBytes(windows1252)), Charsets.UTF_8)).toString();
                } catch (Throwable e) {
                    Result.Companion companion = Result.Companion;
                    result = ResultKt.createFailure(e);
                }
                decoded = (String) (result instanceof Result.Failure ? null : result);
            }
        }

        if (decoded != null) {
            // An empty decoded string is ignored, and the trimmed input is used.
            if (decoded.length() > 0) {
                cleaned = decoded;
            }
            if (cleaned == null) {
                cleaned = trimmed;
            }
        } else {
            cleaned = trimmed;
        }

        // NFC composes combining sequences: 'e' followed by U+0301 becomes the single character
        // U+00E9.
        return Normalizer.normalize(StringsKt.replace(cleaned, "", "", false), Normalizer.Form.NFC);
    }

    /**
     * Only regex-escapes the value, so a name matches literally inside the joined pattern; throws
     * NullPointerException on null.
     */
    public static CharSequence normalizeAsChars(String value) {
        value.getClass();

        String escaped = Regex.Companion.escape(value);
        return escaped;
    }

    static {
        List words = CollectionsKt.listOf(new String[]{"featuring", "feat.", "feat", "", "", "", "",
                "versus", "with", "prod.", "prod"});
        featuringWords = words;
        // Charset.forName throws if windows-1252 is unsupported, which makes class initialization
        // fail.
        Charset charset = Charset.forName("windows-1252");
        charset.getClass();
        windows1252 = charset;
    }
}

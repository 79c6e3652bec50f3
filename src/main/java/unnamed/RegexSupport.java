package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * The match ranges of a regex match and the search for the next match.
 */
public final class RegexSupport {
    public static IntRange matchRange(MatchResult match) {
        return RangesKt.until(match.start(), match.end());
    }

    public static IntRange groupRange(MatchResult match, int index) {
        return RangesKt.until(match.start(index), match.end(index));
    }

    public static TreeNode findFrom(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new RegexMatchResult(matcher, input) : null;
    }
}

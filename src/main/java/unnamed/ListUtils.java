/*
 * Helpers that combine two artist strings or choose between them using FeaturedArtistSplitter.
 * Both helpers pass the same pair of lists straight to the splitter.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class ListUtils {
    public static final List mergeList(String str, String str2, List list, List list2, boolean z) {
        // The first string is always split; the second string is only consulted when z is true.
        List splitArtists = FeaturedArtistSplitter.splitArtists(str, list, list2);

        if (z) {
            List artists = (List) FeaturedArtistSplitter.parseArtists(str2, list, list2).getSecond();
            if (!artists.isEmpty()) {
                List mutableList = CollectionsKt.toMutableList(splitArtists);
                // Each artist parsed from the second string is appended unless an entry already in
                // the list starts with it, ignoring case. For example, "ann" is skipped when
                // "Anna" is present, and artists appended earlier count for later checks.
                outer:
                for (String str3 : (List<String>) artists) {
                    if (mutableList == null || !mutableList.isEmpty()) {
                        Iterator iterator = mutableList.iterator();
                        while (iterator.hasNext()) {
                            if (StringsKt.startsWith((String) iterator.next(), str3, true)) {
                                continue outer;
                            }
                        }
                    }
                    mutableList.add(str3);
                }
                return mutableList;
            }
        }
        // When z is false, or the second string yields no artists, the split of the first string
        // is returned as it is.
        return splitArtists;
    }

    public static final String pickPreferred(String str, String str2, List list, List list2) {
        String trim = StringUtils.trim(str).toString();
        String trim2 = StringUtils.trim(str2).toString();
        // A blank first string returns the second string; otherwise a blank second string returns
        // the first.
        if (!StringUtils.isBlank(trim)) {
            if (!StringUtils.isBlank(trim2)) {
                List splitArtists = FeaturedArtistSplitter.splitArtists(trim, list, list2);
                List splitArtists2 = FeaturedArtistSplitter.splitArtists(trim2, list, list2);
                if (splitArtists2.size() > splitArtists.size()) {
                    return str2;
                }
                // Reaching here means the second string has no more parts than the first, so this
                // holds only for equal part counts with the trimmed second string at least as
                // long. For example, 2 parts against 3 returns str2, while equal counts with a
                // strictly longer first string return str. The untrimmed originals are returned.
                if (splitArtists.size() <= splitArtists2.size() && (trim2.length() > trim.length() || trim.length() <= trim2.length())) {
                    return str2;
                }
            }
            return str;
        }
        return str2;
    }
}

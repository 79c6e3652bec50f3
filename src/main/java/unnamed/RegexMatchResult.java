/*
 * Wraps a java.util.regex Matcher that holds one completed match and presents it as a TreeNode.
 * The value is the whole match text, the children are the group texts, and next searches the same
 * input for the following match. Two group views exist: getChildren gives strings, with "" for
 * groups that did not take part, while getGroups gives MatchGroup objects with ranges, and null
 * for such groups. next leaves the stored matcher untouched and searches with a fresh one, so this
 * result's match stays intact.
 */
package unnamed;

import kotlin.sequences.SequencesKt;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.jvm.functions.Function1;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractList;
import kotlin.collections.CollectionsKt;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.ranges.IntRange;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchNamedGroupCollection;

public final class RegexMatchResult implements TreeNode {
    /**
     * Built on the first getChildren call and reused after that. Its reads go to the matcher each
     * time rather than copying the group texts.
     */
    public List<String> groupList;
    public final MatchGroupCollection groups;
    public final CharSequence input;
    /**
     * Must hold a successful match, because Matcher's group, start and end throw
     * IllegalStateException otherwise. Every view in this class reads it live.
     */
    public final Matcher matcher;

    public RegexMatchResult(Matcher matchResult, CharSequence input) {
        this.matcher = matchResult;
        this.input = input;
        // Index 0 is the whole match and 1..groupCount are the capturing groups, so this
        // collection is never empty.
        final class Groups extends AbstractCollection<MatchGroup> implements MatchNamedGroupCollection {
            @Override
            public MatchGroup get(String name) {
                // Named lookup is delegated to Kotlin's platform implementation, using the live
                // match.
                return PlatformImplementationsKt.IMPLEMENTATIONS.getMatchResultNamedGroup(getMatchResult(), name);
            }

            public boolean containsGroup(MatchGroup group) {
                return super.contains(group);
            }

            @Override
            public final boolean contains(Object element) {
                // A null element is still looked up; any other non-MatchGroup type gives false.
                if (element == null ? false : !(element instanceof MatchGroup)) {
                    return false;
                }
                return containsGroup((MatchGroup) element);
            }

            @Override
            public MatchGroup get(int index) {
                IntRange range = RegexSupport.groupRange(getMatchResult(), index);
                // A negative start means the group did not take part in the match
                if (range.getStart().intValue() >= 0) {
                    // A non-negative start guarantees the group captured text, so requireNonNull
                    // holds. Example: for the pattern (a)|(b) on "b", index 1 gives null and index
                    // 2 gives "b" with its range.
                    return new MatchGroup(Objects.requireNonNull(getMatchResult().group(index)), range);
                }
                return null;
            }

            @Override
            public int getSize() {
                return getMatchResult().groupCount() + 1;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public Iterator iterator() {
                // Maps indices lazily through get, so iteration yields null elements for groups
                // that did not take part in the match.
                return SequencesKt.map(CollectionsKt.asSequence(CollectionsKt.getIndices(this)),
                        (Function1<Integer, MatchGroup>) index -> get(index)).iterator();
            }
        }
        this.groups = new Groups();
    }

    public final MatchResult getMatchResult() {
        return this.matcher;
    }

    @Override
    public List<String> getChildren() {
        if (this.groupList == null) {
            // Unlike the MatchGroup view, a group that did not take part reads as "" here, so it
            // looks the same as a group that matched empty text.
            this.groupList = new AbstractList() {
                public boolean contains(String element) {
                    return super.contains(element);
                }

                @Override
                public String get(int index) {
                    String group = getMatchResult().group(index);
                    return group == null ? "" : group;
                }

                public int lastIndexOfString(String element) {
                    return super.lastIndexOf(element);
                }

                @Override
                public int getSize() {
                    return getMatchResult().groupCount() + 1;
                }

                @Override
                public final int lastIndexOf(Object value) {
                    // A non-String argument answers -1 at once; a String falls back to the base
                    // list's scan.
                    if (value instanceof String) {
                        return lastIndexOfString((String) value);
                    }
                    return -1;
                }

                @Override
                public final boolean contains(Object element) {
                    if (element instanceof String) {
                        return contains((String) element);
                    }
                    return false;
                }

                @Override
                public final int indexOf(Object value) {
                    if (value instanceof String) {
                        return indexOfString((String) value);
                    }
                    return -1;
                }

                public int indexOfString(String element) {
                    return super.indexOf(element);
                }
            };
        }
        List<String> list = this.groupList;
        return list;
    }

    @Override
    public MatchGroupCollection getGroups() {
        return this.groups;
    }

    @Override
    public String getValue() {
        String group = getMatchResult().group();
        return group;
    }

    @Override
    public IntRange getMeta() {
        return RegexSupport.matchRange(getMatchResult());
    }

    @Override
    public TreeNode next() {
        // Step past an empty match so the search does not stay in place
        int end = getMatchResult().end() + (getMatchResult().end() == getMatchResult().start() ? 1 : 0);
        // An end equal to the input length still searches, so a final empty match at the end of
        // the input can be found; only an end past the length stops. Example: an empty match at 3
        // resumes at 4, and a match over 2..5 resumes at 5.
        if (end > this.input.length()) {
            return null;
        }
        // A fresh matcher on the same pattern and input leaves this result's match intact while
        // the search moves on.
        Matcher nextMatcher = this.matcher.pattern().matcher(this.input);
        return RegexSupport.findFrom(nextMatcher, end, this.input);
    }

    @Override
    public TreeNode.Wrapper asWrapper() {
        return TreeNode.Factory.wrap(this);
    }
}

/*
 * Lazily splits a character sequence into index ranges that lie between delimiter matches found by
 * a caller-supplied function. getNextMatch receives the input and a search index and returns a
 * Pair of match start and match length, or null when no match is left. Each iterator() call builds
 * a fresh iterator that holds all position state, so the sequence can be traversed again. A
 * positive limit caps the number of ranges, and the final range always runs to the end of the
 * input.
 */
package unnamed;

import kotlin.Pair;
import kotlin.sequences.Sequence;
import kotlin.ranges.IntRange;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class DelimitedRangeSequence implements Sequence {

    public final CharSequence input;
    public final int startIndex;

    /**
     * Values of zero or less impose no cap, and count is only advanced when this is positive; for
     * example, limit 2 yields one matched range and then the remainder.
     */
    public final int limit;

    public final Function2 getNextMatch;

    public DelimitedRangeSequence(CharSequence input, int startIndex, int limit,
                                  Function2 getNextMatch) {
        input.getClass();
        getNextMatch.getClass();
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.getNextMatch = getNextMatch;
    }

    public static final int getLimit(DelimitedRangeSequence sequence) {
        return sequence.limit;
    }

    public static final CharSequence getInput(DelimitedRangeSequence sequence) {
        return sequence.input;
    }

    public static final int getStartIndex(DelimitedRangeSequence sequence) {
        return sequence.startIndex;
    }

    public static final Function2 getNextMatchFunction(DelimitedRangeSequence sequence) {
        return sequence.getNextMatch;
    }

    @Override
    public Iterator iterator() {
        final class MatchIterator implements Iterator, KMappedMarker {
            public int position;

            public int currentSearchIndex;

            public int count;

            public IntRange nextItem;

            // -1: not computed yet, 0: exhausted, 1: next item ready
            public int state = -1;

            MatchIterator() {
                int it = DelimitedRangeSequence.getStartIndex(DelimitedRangeSequence.this);
                // Clamps the start into 0..length: -3 becomes 0, and 50 on a 10-character input
                // becomes 10.
                this.position = RangesKt.coerceIn(it, 0, DelimitedRangeSequence.getInput(DelimitedRangeSequence.this).length());
                this.currentSearchIndex = this.position;
            }

            private final void calculateNext() {
                if (this.currentSearchIndex < 0) {
                    this.state = 0;
                    this.nextItem = null;
                } else {
                    // Produces the remainder range when the limit is reached or the search index
                    // has passed the end, which happens after an empty match at the last position.
                    if (DelimitedRangeSequence.getLimit(DelimitedRangeSequence.this) > 0
                            && ++this.count >= DelimitedRangeSequence.getLimit(DelimitedRangeSequence.this)
                            || this.currentSearchIndex > DelimitedRangeSequence.getInput(DelimitedRangeSequence.this).length()) {
                        // If position equals the input length, the range is empty, for example
                        // 5..4 for a 5-character input.
                        this.nextItem = new IntRange(this.position, StringsKt.getLastIndex(DelimitedRangeSequence.getInput(DelimitedRangeSequence.this)));
                        this.currentSearchIndex = -1;
                    } else {
                        Pair match = (Pair) DelimitedRangeSequence.getNextMatchFunction(DelimitedRangeSequence.this).invoke(DelimitedRangeSequence.getInput(DelimitedRangeSequence.this), this.currentSearchIndex);
                        if (match == null) {
                            this.nextItem = new IntRange(this.position, StringsKt.getLastIndex(DelimitedRangeSequence.getInput(DelimitedRangeSequence.this)));
                            this.currentSearchIndex = -1;
                        } else {
                            int index = ((Number)match.getFirst()).intValue();
                            int length = ((Number)match.getSecond()).intValue();
                            // For "a,b" with a match Pair(1, 1), this yields 0..0, and then
                            // position and search index both move to 2.
                            this.nextItem = RangesKt.until(this.position, index);
                            this.position = index + length;
                            // An empty match would be found again at the same index, so the search
                            // steps one past it.
                            this.currentSearchIndex = this.position + ((length == 0) ? 1 : 0);
                        }
                    }
                    this.state = 1;
                }
            }

            @Override
            public IntRange next() {
                IntRange range;
                if (this.state == -1)
                    calculateNext();
                if (this.state != 0) {
                    range = this.nextItem;
                    range.getClass();
                    this.nextItem = null;
                    // Resetting the state to -1 makes the next hasNext or next call compute the
                    // following range.
                    this.state = -1;
                } else {
                    IteratorErrors.throwNoSuchElement();
                    return null;
                }
                return range;
            }

            @Override
            public boolean hasNext() {
                if (this.state == -1)
                    calculateNext();
                return (this.state == 1);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new MatchIterator();
    }

}

/*
 * Helpers around Kotlin's Random: drawing from an inclusive IntRange, building a seeded generator,
 * checking ranges with a shared error message, and two bit helpers.
 */
package unnamed;

import kotlin.random.Random;
import kotlin.ranges.IntRange;

public abstract class RandomKt {
    public static final int nextInt(Random random, IntRange range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        } else {
            int result;
            // Shift the range when its inclusive end cannot be turned into an exclusive bound
            if (range.getLast() < Integer.MAX_VALUE) {
                result = random.nextInt(range.getFirst(), range.getLast() + 1);
            } else if (range.getFirst() > Integer.MIN_VALUE) {
                result = random.nextInt(range.getFirst() - 1, range.getLast()) + 1;
            } else {
                result = random.nextInt();
            }

            return result;
        }
    }

    public static final Random Random(final long seed) {
        return kotlin.random.RandomKt.Random(seed);
    }

    public static final String emptyRangeMessage(Object from, Object until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static final int takeUpperBits(int value, int bitCount) {
        // Keeps the top bitCount bits, so with bitCount 4, 0xF0000000 gives 0xF. The mask
        // -bitCount >> 31 is -1 for a positive count and 0 for 0; that 0 zeroes the result,
        // because a 32-bit shift leaves the value unchanged in Java.
        return value >>> 32 - bitCount & -bitCount >> 31;
    }

    public static final void checkIntRangeNotEmpty(int from, int until) {
        // Example: (5, 5) throws with "Random range is empty: [5, 5).", since the until bound is
        // exclusive.
        if (until <= from) {
            throw new IllegalArgumentException(emptyRangeMessage(from, until));
        }

    }

    public static final void checkLongRangeNotEmpty(long from, long until) {
        if (until <= from) {
            throw new IllegalArgumentException(emptyRangeMessage(from, until));
        }

    }

    public static final int floorLog2(int value) {
        // Example: 8 and 9 both give 3, 1 gives 0, and 0 gives -1.
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}

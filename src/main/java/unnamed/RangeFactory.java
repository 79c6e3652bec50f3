/*
 * Creates a CommandFlow from a CountFlow. Companion holds the shared Empty and Unbounded
 * factories, and range builds a BoundedRangeFactory from a start and an end.
 */
package unnamed;

public interface RangeFactory {
    Companion COMPANION = Companion.INSTANCE;

    CommandFlow create(CountFlow counts);

    final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final RangeFactory Empty = new EmptyRangeFactory();
        public static final RangeFactory Unbounded = new UnboundedRangeFactory();

        // Bit 0 of the mask selects the default start, bit 1 the default end.
        public static RangeFactory rangeWithDefaults(Companion companion, long start, long end, int mask,
                Object unused) {
            // For example, mask 1 with end 10 gives range(0, 10), and mask 3 gives range(0,
            // Long.MAX_VALUE) whatever arguments are passed; the last parameter is never read.
            return companion.range((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? Long.MAX_VALUE : end);
        }

        public final RangeFactory getUnbounded() {
            return Unbounded;
        }

        public final RangeFactory getEmpty() {
            return Empty;
        }

        public final RangeFactory range(long start, long end) {
            return new BoundedRangeFactory(start, end);
        }
    }
}

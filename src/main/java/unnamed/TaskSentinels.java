/*
 * Holds two named kotlinx Symbol markers with getters, and converts a millisecond delay to
 * nanoseconds.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public abstract class TaskSentinels {
    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");
    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");

    public static final Symbol getREMOVED_TASK() {
        return REMOVED_TASK;
    }

    // Converts milliseconds to nanoseconds, clamping at zero and at Long.MAX_VALUE on overflow.
    public static final long delayToNanos(long millis) {
        // A zero or negative delay becomes 0, so no negative nanosecond value is produced.
        if (millis <= 0L) {
            return 0L;
        }
        // 9223372036854 is Long.MAX_VALUE / 1,000,000 rounded down, so any value that passes this
        // check multiplies below without overflow. For example, 1500 ms becomes 1,500,000,000 ns.
        if (millis >= 9223372036854L) {
            return Long.MAX_VALUE;
        }
        return millis * 1000000L;
    }

    public static final Symbol getCLOSED_EMPTY() {
        return CLOSED_EMPTY;
    }
}

/*
 * Holds two shared marker symbols for mutex ownership states and two factories for MutexImpl
 * instances. One factory applies a default-argument mask before it creates the mutex.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexImpl;

public abstract class MutexOwners {
    public static final Symbol NO_OWNER = new Symbol("NO_OWNER");
    public static final Symbol ALREADY_LOCKED_BY_OWNER = new Symbol("ALREADY_LOCKED_BY_OWNER");

    public static final Symbol getNO_OWNER() {
        return MutexOwners.NO_OWNER;
    }

    public static final Symbol getALREADY_LOCKED_BY_OWNER() {
        return MutexOwners.ALREADY_LOCKED_BY_OWNER;
    }

    // bit 0 of the mask means "locked" was not given and defaults to false
    public static Mutex createDefault(boolean locked, int defaultMask, Object marker) {
        // A mask of 1 gives an unlocked mutex whatever locked says. A mask of 0 keeps the given
        // locked value.
        return create((defaultMask & 1) != 0 ? false : locked);
    }

    public static final Mutex create(boolean locked) {
        return new MutexImpl(locked);
    }
}

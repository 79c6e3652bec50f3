package unnamed;

public abstract class MutexOwners {
    /**
     * Named sentinel values exposed through the static getters below.
     */
    public static final Sentinel NO_OWNER = new Sentinel("NO_OWNER");
    public static final Sentinel ALREADY_LOCKED_BY_OWNER = new Sentinel("ALREADY_LOCKED_BY_OWNER");

    public static final Sentinel getNO_OWNER() {
        return MutexOwners.NO_OWNER;
    }

    public static final Sentinel getALREADY_LOCKED_BY_OWNER() {
        return MutexOwners.ALREADY_LOCKED_BY_OWNER;
    }

    // bit 0 of the mask means "locked" was not given and defaults to false
    public static MutexLock createDefault(boolean locked, int defaultMask, Object marker) {
        // For example, mask 1 with locked true still creates an unlocked lock.
        return create((defaultMask & 1) != 0 ? false : locked);
    }

    public static final MutexLock create(boolean locked) {
        return new SimpleMutexLock(locked);
    }
}

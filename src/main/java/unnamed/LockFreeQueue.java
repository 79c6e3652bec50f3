package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.LockFreeTaskQueueCore;

/**
 * Lock-free queue backed by a {@link LockFreeTaskQueueCore} that is replaced via compare-and-set
 * whenever the current core asks to move on to its successor.
 */
public class LockFreeQueue {
    public LockFreeQueue(boolean nodeSingleConsumer) {
        // Starts with a core of capacity 8.
        _cur$volatile = new LockFreeTaskQueueCore(8, nodeSingleConsumer);
    }

    private volatile Object _cur$volatile;

    /**
     * newUpdater looks the field up by name and needs it volatile. Renaming _cur$volatile or
     * dropping volatile fails when the class initializes.
     */
    public static final AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$volatile");

    public static final AtomicReferenceFieldUpdater getUpdater() {
        return updater;
    }

    public final int size() {
        Object object = updater.get(this);
        return ((LockFreeTaskQueueCore) object).getSize();
    }
    public final Object removeFirst() {
        while (true) {
            Object object2 = updater.get(this);
            Object obj = ((LockFreeTaskQueueCore) object2).removeFirstOrNull();
            // Any value other than REMOVE_FROZEN, null included, goes back to the caller. On
            // REMOVE_FROZEN the queue moves to the successor core and retries.
            if (obj != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return obj;
            }
            // A failed CAS means another thread already replaced the core. The loop simply rereads
            // it.
            LockFreeQueue.updater.compareAndSet(this, object2, ((LockFreeTaskQueueCore) object2).next());
        }
    }
    public final void close() {
        // Keeps advancing to successor cores until closing the current one succeeds.
        for (Object object = updater.get(this); !((LockFreeTaskQueueCore) object).close(); object = updater.get(this))
            LockFreeQueue.updater.compareAndSet(this, object, ((LockFreeTaskQueueCore) object).next());
    }


    public final boolean addLast(Object object) {
        while (true) {
            Object object2 = updater.get(this);
            int i = ((LockFreeTaskQueueCore) object2).addLast(object);
            // Result codes: 0 returns true and 2 returns false. 1 advances to the successor core
            // and retries; any other value retries on the same core.
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        return false;
                    }
                    continue;
                } else {
                    LockFreeQueue.updater.compareAndSet(this, object2, ((LockFreeTaskQueueCore) object2).next());
                }
            } else {
                return true;
            }
        }
    }
}

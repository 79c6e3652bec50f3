/*
 * Coroutine dispatcher base that counts its users and shuts down when the count runs out. It keeps
 * a lazily created task queue that callers fill with enqueue and drain one task at a time with
 * runNextTask. Subclasses supply processNextTask and shutdown.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
public abstract class SharedDispatcher extends CoroutineDispatcher {
    /**
     * Limited uses add 1 and unlimited uses add 1 shl 32, so both counts share one long.
     */
    public long useCount;
    /**
     * Set by the first limited use and never cleared in this class; shutdown needs it.
     */
    public boolean shutdownRequested;
    public TaskQueue queue;

    /**
     * Bit 0 of i marks the default argument, which makes z false; a non-null obj is rejected as an
     * unsupported super call.
     */
    public static void incrementUseCountDefault(SharedDispatcher sharedDispatcher, boolean z, int i, Object obj) {
        if (obj != null) {
            SuperCallThrower.throwUnsupported("Super calls with default arguments not supported in this target, function: incrementUseCount");
            return;
        }
        if ((i & 1) != 0) {
            z = false;
        }
        sharedDispatcher.incrementUseCount(z);
    }

    public static void decrementUseCountDefault(SharedDispatcher sharedDispatcher, boolean z, int i, Object obj) {
        if (obj != null) {
            SuperCallThrower.throwUnsupported("Super calls with default arguments not supported in this target, function: decrementUseCount");
            return;
        }
        if ((i & 1) != 0) {
            z = false;
        }
        sharedDispatcher.decrementUseCount(z);
    }

    public abstract long processNextTask();

    public final boolean isActive() {
        // True once at least one unlimited use is counted; for example, two limited uses give 2,
        // far below 4294967296, so the result is false.
        return useCount >= useCountUnit(true);
    }

    public final void incrementUseCount(boolean unlimited) {
        useCount += useCountUnit(unlimited);
        if (!unlimited) {
            shutdownRequested = true;
        }
    }

    // Unlimited uses are counted in the upper 32 bits of the use count.
    public final long useCountUnit(boolean unlimited) {
        return unlimited ? 1L << 32 : 1L;
    }

    public final void decrementUseCount(boolean unlimited) {
        long nextUseCount = this.useCount - useCountUnit(unlimited);
        this.useCount = nextUseCount;
        // Shutdown happens only when the count drops to zero or below after a limited use was ever
        // counted. For example, one limited increment and decrement gives 0 and shuts down, while
        // an unlimited pair alone does not.
        if (nextUseCount <= 0L && this.shutdownRequested) {
            shutdown();
        }
    }

    /**
     * Runs at most one task on the calling thread; it returns false when there is no queue or the
     * queue is empty.
     */
    public final boolean runNextTask() {
        TaskQueue queue = this.queue;
        if (queue == null) {
            return false;
        }
        Task2 task2 = (Task2) queue.pollNext();
        if (task2 == null) {
            return false;
        }
        task2.run();
        return true;
    }

    public final boolean isQueueEmpty() {
        TaskQueue queue = this.queue;
        return queue == null || queue.isEmpty();
    }

    public long getNextTaskTime() {
        TaskQueue queue = this.queue;
        if (queue == null) {
            return Long.MAX_VALUE;
        }
        // 0 means a task is ready now, and Long.MAX_VALUE means nothing is waiting.
        return queue.isEmpty() ? Long.MAX_VALUE : 0L;
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int i, String str) {
        // The requested parallelism is validated before this dispatcher is wrapped under the given
        // name.
        DispatcherUtils.checkParallelism(i);
        return DispatcherUtils.limitedDispatcher(this, str);
    }

    public final void enqueue(Task2 task2) {
        TaskQueue queue = this.queue;
        // The queue is created on the first enqueue, and tasks are appended at its tail.
        if (queue == null) {
            queue = new TaskQueue();
            this.queue = queue;
        }
        queue.addLast(task2);
    }

    public abstract void shutdown();
}

package unnamed;

public abstract class ThreadWrapperFactory {
    /**
     * Wraps whichever thread is calling, creating a new handle on every call.
     */
    public static final Dispatcher currentThreadWrapper() {
        return new ThreadHandle(Thread.currentThread());
    }
}

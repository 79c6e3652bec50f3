package unnamed;

public abstract class ThreadLocalValues {
    /**
     * The argument order is swapped: the value comes first, then the thread-local.
     */
    public static final ThreadLocalValue newThreadLocalValue(ThreadLocal threadLocal, Object obj) {
        return new ThreadLocalValueImpl(obj, threadLocal);
    }
}

/*
 * Wraps a ThreadLocal and a value into a coroutine context element that installs the value while
 * the coroutine runs.
 */
package unnamed;

import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.internal.ThreadLocalElement;

public abstract class ThreadLocalValues {
    public static final ThreadContextElement newThreadLocalValue(ThreadLocal threadLocal, Object obj) {
        return new ThreadLocalElement(obj, threadLocal);
    }
}

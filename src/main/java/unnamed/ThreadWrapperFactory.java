/*
 * Creates a new blocking event loop tied to whichever thread calls it.
 */
package unnamed;

import kotlinx.coroutines.BlockingEventLoop;
import kotlinx.coroutines.EventLoop;

public abstract class ThreadWrapperFactory {
    public static final EventLoop currentThreadWrapper() {
        return new BlockingEventLoop(Thread.currentThread());
    }
}

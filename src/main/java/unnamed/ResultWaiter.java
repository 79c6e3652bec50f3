/*
 * Defines a suspending result wait, a pending count and release.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ResultWaiter {
    Object awaitResult(Continuation continuation);

    int getPendingCount();

    void release();
}

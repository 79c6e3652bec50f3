/*
 * A shared singleton handle with no parent job. Its dispose does nothing, and it never takes on a
 * child's cancellation.
 */
package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.DisposableHandle;

public final class NonDisposableHandle implements ChildHandle, DisposableHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public Job getParent() {
        return null;
    }

    @Override
    public void dispose() {
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        // Returning false reports that this handle does not handle the child's cancellation.
        return false;
    }
}

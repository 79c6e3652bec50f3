/*
 * Wraps a Runnable as a coroutine scheduler task that runs the delegate directly. Its string form
 * gives the delegate's class name and hex address, the submission time and the task context's
 * class name.
 */
package unnamed;

import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.scheduling.Task;

public final class RunnableTask extends Task {

    public final Runnable delegate;

    public RunnableTask(Runnable delegate, long submissionTime, boolean scheduled) {
        super(submissionTime, scheduled);
        this.delegate = delegate;
    }

    @Override
    public void run() {
        this.delegate.run();
    }

    @Override
    public String toString() {
        String simpleName = DebugStringsKt.getClassSimpleName(this.delegate);
        String hexAddress = DebugStringsKt.getHexAddress(this.delegate);
        return "Task[" + simpleName + '@' + hexAddress + ", " + this.submissionTime + ", "
                + DebugStringsKt.getClassSimpleName(this.taskContext) + ']';
    }
}

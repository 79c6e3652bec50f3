/*
 * A coroutine that passes any job exception, with its own context, to
 * CoroutineExceptions.handleCoroutineException and then reports it as handled.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public class ExceptionHandlingJob extends AbstractCoroutine {
    public ExceptionHandlingJob(CoroutineContext parentContext, boolean initParent) {
        // In AbstractCoroutine the second argument attaches to the parent job at construction and
        // the third sets whether the coroutine starts active.
        super(parentContext, true, initParent);
    }

    @Override
    public boolean handleJobException(Throwable exception) {
        CoroutineExceptions.handleCoroutineException(getContext(), exception);
        // Returning true tells the job machinery that this coroutine has handled the exception.
        return true;
    }
}

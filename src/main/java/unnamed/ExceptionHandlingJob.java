package unnamed;

import kotlin.coroutines.CoroutineContext;

public class ExceptionHandlingJob extends CoroutineJob {
    public ExceptionHandlingJob(CoroutineContext parentContext, boolean initParent) {
        super(parentContext, true, initParent);
    }

    @Override
    public boolean handleJobException(Throwable exception) {
        CoroutineExceptions.handleCoroutineException(getContext(), exception);
        // After the exception is passed to the context's handler, returning true reports it as
        // handled.
        return true;
    }
}

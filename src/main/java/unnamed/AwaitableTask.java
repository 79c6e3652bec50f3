/*
 * A Job with two ways to get a value: peekValue reads it directly, and awaitValue takes a
 * Continuation.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlin.coroutines.Continuation;

public interface AwaitableTask extends Job
{

    public abstract Object peekValue();

    public abstract Object awaitValue(Continuation cont);
}

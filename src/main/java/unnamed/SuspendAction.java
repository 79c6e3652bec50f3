/*
 * One action in Kotlin suspend-function form: takes a Continuation, returns Object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object run(Continuation completion);
}

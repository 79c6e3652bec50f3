/*
 * A SharedFlow that can be written to, suspending through emit or not through tryEmit, with a
 * resettable replay cache and subscribers exposed as a StateFlow.
 */
package unnamed;

import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.coroutines.Continuation;

public interface MutableEventFlow extends SharedFlow, Emitter {
  boolean tryEmit(Object obj);

  void resetReplayCache();

  StateFlow getSubscribers();

  @Override
  Object emit(Object obj, Continuation continuation);
}

package unnamed;

import kotlin.coroutines.Continuation;

public interface MutableEventFlow extends uvr2jb, Emitter {
  /**
   * Non-suspending counterpart of emit, which needs a Continuation.
   */
  boolean tryEmit(Object obj);

  void resetReplayCache();

  ReadOnlyState getSubscribers();

  @Override
  Object emit(Object obj, Continuation continuation);
}

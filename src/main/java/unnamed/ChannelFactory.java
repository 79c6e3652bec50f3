/*
 * Builds a kotlinx.coroutines channel from a capacity and an overflow policy, choosing between
 * BufferedChannel and ConflatedBufferedChannel. createChannel$default fills in defaults from a bit
 * mask and then delegates to createChannel.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ConflatedBufferedChannel;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.jvm.functions.Function1;

public abstract class ChannelFactory {
  /**
   * Each set bit of flags resets one argument: bit 1 sets capacity 0, bit 2 sets SUSPEND, bit 4
   * clears the handler; e.g. flags 3 gives capacity 0 with SUSPEND, hence BufferedChannel(0).
   */
  public static Channel createChannel$default(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement, final int flags, final Object param) {
    if ((flags & 1) != 0) capacity = 0;
    if ((flags & 2) != 0) onBufferOverflow = BufferOverflow.SUSPEND;
    if ((flags & 4) != 0) onUndeliveredElement = null;
    return createChannel(capacity, onBufferOverflow, onUndeliveredElement);
  }

  public static final Channel createChannel(final int capacity, final BufferOverflow onBufferOverflow, final Function1 onUndeliveredElement) {
   // The special capacities are the library's constants: Integer.MAX_VALUE is UNLIMITED, -2
   // BUFFERED, 0 RENDEZVOUS, -1 CONFLATED.
   switch (capacity) {
   case Integer.MAX_VALUE:
     return new BufferedChannel(Integer.MAX_VALUE, onUndeliveredElement);
   case -2:
     if (onBufferOverflow == BufferOverflow.SUSPEND) return new BufferedChannel(Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core(), onUndeliveredElement);
     // A policy other than SUSPEND turns BUFFERED into a one-slot channel applying that policy.
     return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement);
   case 0:
     if (onBufferOverflow == BufferOverflow.SUSPEND) return new BufferedChannel(0, onUndeliveredElement);
     return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement);
   case -1:
     // CONFLATED becomes a one-slot channel that drops the oldest element, and accepts only
     // SUSPEND.
     if (onBufferOverflow == BufferOverflow.SUSPEND) return new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
     ArgumentErrors.throwIllegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow");
     return null;
 }
 // Other capacities are used as given, buffered under SUSPEND or with the given policy otherwise.
 if (onBufferOverflow == BufferOverflow.SUSPEND) return new BufferedChannel(capacity, onUndeliveredElement);
 return new ConflatedBufferedChannel(capacity, onBufferOverflow, onUndeliveredElement);
  }
}

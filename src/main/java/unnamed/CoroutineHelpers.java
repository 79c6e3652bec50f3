/*
 * Static wrappers: runInScope returns the result of trySendBlocking on the channel, and
 * resumeWithError passes the channel and throwable to ChannelUtils.cancelChannel.
 */
package unnamed;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.channels.SendChannel;

public abstract class CoroutineHelpers {
    public static final @androidx.annotation.Nullable
    Object runInScope(
            SendChannel receiver,
            Object message
    ) {
        return ChannelsKt.trySendBlocking(receiver, message);
    }

    public static final void resumeWithError(
            ReceiveChannel receiver,
            Throwable message
    ) {
        ChannelUtils.cancelChannel(receiver, message);
    }
}

package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.channels.ReceiveChannel;

// Cancels the channel; a failure that is not a cancellation becomes the cause of a new one.
public abstract class ChannelUtils {
    public static final void cancelChannel(ReceiveChannel channel, Throwable cause) {
        CancellationException result = null;
        // A null cause passes null straight to cancel.
        if (cause != null) {
            // An existing cancellation is reused as it is, without a second wrapper.
            if (cause instanceof CancellationException) {
                result = (CancellationException) cause;
            }
            if (result == null) {
                result = ExceptionsKt.CancellationException("Channel was consumed, consumer had failed", cause);
            }
        }
        channel.cancel(result);
    }
}

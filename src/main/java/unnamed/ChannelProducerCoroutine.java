package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ChannelProducerCoroutine extends AbstractChannelCoroutine implements ChannelProducerScope {
    public ChannelProducerCoroutine(CoroutineContext context, DataChannel channel) {
        // Two true flags are passed to the base constructor.
        super(context, channel, true, true);
    }

    @Override
    public void handleCancellation(Throwable cause, boolean handled) {
        // report the failure only if closing the channel did not take it and nobody else handled it
        if (!getUnderlyingChannel().close(cause) && !handled) {
            CoroutineErrorHandling.handle(getContext(), cause);
        }
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    public void handleCompletion(Unit result) {
        // On normal completion the underlying channel is closed with its default close arguments,
        // so receivers see the end.
        SendChannels.closeWithDefaults(getUnderlyingChannel(), null, 1, null);
    }

    @Override
    public void handleCompletion(Object result) {
        // This bridges the untyped callback to the Unit overload; any other type throws
        // ClassCastException.
        handleCompletion((Unit) result);
    }
}

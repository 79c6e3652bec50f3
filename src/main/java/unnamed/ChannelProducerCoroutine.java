package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;
import kotlinx.coroutines.channels.ProducerScope;

public final class ChannelProducerCoroutine extends ChannelCoroutine implements ProducerScope {
    public ChannelProducerCoroutine(CoroutineContext context, Channel channel) {
        // Two true flags are passed to the base constructor.
        super(context, channel, true, true);
    }

    @Override
    public void onCancelled(Throwable cause, boolean handled) {
        // report the failure only if closing the channel did not take it and nobody else handled it
        if (!get_channel().close(cause) && !handled) {
            CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
        }
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    public void onCompleted(Unit result) {
        // On normal completion the underlying channel is closed with its default close arguments,
        // so receivers see the end.
        get_channel().close(null);
    }

    @Override
    public void onCompleted(Object result) {
        // This bridges the untyped callback to the Unit overload; any other type throws
        // ClassCastException.
        onCompleted((Unit) result);
    }
}

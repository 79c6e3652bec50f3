package unnamed;

/**
 * Each method forwards its arguments unchanged to one helper, so null handling belongs to that
 * helper.
 */
public abstract class CoroutineHelpers {
    public static final @androidx.annotation.Nullable
    Object runInScope(
            CoroutineContextProvider receiver,
            Object message
    ) {
        return ChannelSendBlocking.sendBlocking(receiver, message);
    }

    public static final void resumeWithError(
            CoroutineContinuation receiver,
            Throwable message
    ) {
        ChannelUtils.cancelChannel(receiver, message);
    }
}

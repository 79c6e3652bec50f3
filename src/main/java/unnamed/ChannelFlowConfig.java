package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Immutable bundle of a producer with its buffer capacity, overflow policy and coroutine context.
 */
public final class ChannelFlowConfig {
    public final int capacity;
    public final CoroutineContext context;
    public final OverflowPolicy onBufferOverflow;
    public final Flow2 producer;

    public ChannelFlowConfig(Flow2 flow2, int i, OverflowPolicy overflowPolicy, CoroutineContext coroutineContext) {
        this.producer = flow2;
        this.capacity = i;
        this.onBufferOverflow = overflowPolicy;
        this.context = coroutineContext;
    }
}

/*
 * Immutable bundle of settings for a channel-backed flow: the upstream Flow, the buffer capacity,
 * the policy used when the buffer overflows, and the coroutine context to run in.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.CoroutineContext;

public final class ChannelFlowConfig {
    public final int capacity;
    public final CoroutineContext context;
    public final BufferOverflow onBufferOverflow;
    public final Flow producer;

    public ChannelFlowConfig(Flow flow2, int i, BufferOverflow overflowPolicy, CoroutineContext coroutineContext) {
        this.producer = flow2;
        this.capacity = i;
        this.onBufferOverflow = overflowPolicy;
        this.context = coroutineContext;
    }
}

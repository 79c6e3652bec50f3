/*
 * Lets non-suspending code send into a channel, blocking the calling thread only when the element
 * can't be taken at once.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

/**
 * 先尝试非阻塞发送；失败时阻塞当前线程直到发送完成，通道关闭或出错时返回 closed 结果。
 */
@OptIn(InternalCoroutinesApi::class)
fun <E> SendChannel<E>.sendBlocking(element: E): ChannelResult<Unit> {
    val trySendResult = trySend(element)
    if (!trySendResult.isFailure) return ChannelResult.success(Unit)

    return runBlocking {
        try {
            send(element)
            ChannelResult.success(Unit)
        } catch (cause: Throwable) {
            ChannelResult.closed(cause)
        }
    }
}

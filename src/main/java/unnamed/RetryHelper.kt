/*
 * Runs a suspending block up to a set number of attempts, doubling the pause after each retryable
 * failure.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal object RetryHelper {
    suspend fun <T> retry(
        tag: String,
        times: Int,
        initialDelayMs: Long,
        shouldRetry: (Throwable) -> Boolean,
        onRetry: (Int, Int, Throwable) -> Unit,
        block: suspend () -> T,
    ): T {
        var currentDelay = initialDelayMs
        repeat(times) { attemptIndex ->
            try {
                return block()
            } catch (throwable: Throwable) {
                // Cancellation is rethrown at once, so a cancelled coroutine is never retried.
                if (throwable is CancellationException) throw throwable
                val isLastAttempt = attemptIndex == times - 1
                if (!shouldRetry(throwable) || isLastAttempt) {
                    throw throwable
                }
                onRetry(attemptIndex + 1, times, throwable)
                delay(currentDelay)
                // With initialDelayMs 100, the pauses are 100, 200, then 400 ms.
                currentDelay *= 2 // 指数退避
            }
        }
        // Reached only when times is zero or less, since any positive count returns or throws on
        // its last attempt.
        error("Unreachable retry state for $tag")
    }
}

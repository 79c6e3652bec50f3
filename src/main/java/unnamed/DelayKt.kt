/*
 * Suspends a coroutine for a duration by handing its continuation to the Delay found in its
 * context's interceptor, or to DefaultDelay. Durations become whole milliseconds first;
 * non-positive waits return at once, and Long.MAX_VALUE schedules no resume.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Rounds a positive duration up to whole milliseconds; anything else gives zero.
public fun Duration.toDelayMillis(): Long = when (isPositive()) {
    // Adding 999,999 ns before truncating rounds up: 1.5 ms gives 2,499,999 ns, so 2 ms, while
    // exactly 1 ms stays 1 ms.
    true -> plus(999999L.toDuration(DurationUnit.NANOSECONDS)).inWholeMilliseconds
    false -> 0L
}

public val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay
    ?: DefaultDelay

public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0L) return
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        // Long.MAX_VALUE waits forever, so nothing is scheduled.
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

public suspend fun delayNanos(duration: Duration): Unit = delay(timeMillis = duration.toDelayMillis())

/**
 * The block schedules no resume, so this only ends by cancellation.
 */
public suspend fun awaitForever(): Nothing = suspendCancellableCoroutine<Nothing> {}

/*
 * Collects target fractions and moves a shared float state toward each one over display frames.
 * Each emitted value goes through animateFraction. When the slider is disabled or pressed, or the
 * jump is larger than 0.1, the state is set at once. Otherwise a duration is derived from the time
 * since the previous emission, and the state is interpolated linearly over frames from
 * withFrameNanos until the duration ends or the scope stops being active. Every emission stamps
 * the caller-owned lastFrameTime, which is what the next emission measures its gap from.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameNanos
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class FractionFlowCollector(
    private val enabled: Boolean,
    private val isPressed: Boolean,
    private val fractionState: MutableFloatState,
    private val scope: CoroutineScope,
    private val lastFrameTime: MutableLongState
) : FlowCollector<Float> {
    /**
     * The collector does not take the next value until this suspending animation returns, so a new
     * target waits for the current tween to finish.
     */
    override suspend fun emit(value: Float) = animateFraction(value)

    // Moves the shown fraction towards the target over frames; large jumps and pressed or disabled states snap
    private suspend fun animateFraction(targetFraction: Float) {
        if (!enabled || isPressed) {
            fractionState.floatValue = targetFraction
            lastFrameTime.longValue = System.nanoTime()
            return
        }
        val startFraction = fractionState.floatValue
        val delta = startFraction - targetFraction
        if (kotlin.math.abs(delta) > 0.1f) {
            fractionState.floatValue = targetFraction
            lastFrameTime.longValue = System.nanoTime()
            return
        }
        val now = System.nanoTime()
        // dt is in milliseconds. The very first emission, with the stamp still 0, assumes 180 ms.
        // Two emissions 16 ms apart give dt = 16.
        val dt = if (lastFrameTime.longValue == 0L) 180L else ((now - lastFrameTime.longValue) / 1_000_000L)
        lastFrameTime.longValue = now
        // The clamp bounds the tween length: a long idle gap of several seconds becomes 250 ms,
        // and a same-millisecond emission becomes 1 ms.
        val clampedDt = dt.coerceIn(1L, 250L)
        // Deltas this small are set directly, after the stamp has already been updated, so no
        // frame loop starts for them.
        if (kotlin.math.abs(delta) <= 0.0001f) {
            fractionState.floatValue = targetFraction
            return
        }
        // The tween lasts 90% of the emission gap. For example, dt 16 gives 14.4 ms, the first
        // emission (180) gives 162 ms, and dt 1 gives 0.9 ms, which is raised to the 1 ms floor.
        val durationNs = (clampedDt * 900_000L).coerceAtLeast(1_000_000L)
        var startTimeNs = 0L
        if (!scope.isActive) {
            fractionState.floatValue = targetFraction
            return
        }
        // The first frame time becomes the start time, so progress on that frame is 0 and the
        // state stays at startFraction.
        var lastFrameTimeInnerNanos = withFrameNanos { it }
        while (true) {
            if (startTimeNs == 0L) {
                startTimeNs = lastFrameTimeInnerNanos
            }
            val elapsedNs = max(lastFrameTimeInnerNanos - startTimeNs, 0L)
            // For example, 7.2 ms elapsed of a 14.4 ms tween gives progress 0.5, so a move from
            // 0.40 to 0.46 shows 0.43.
            val progress = (elapsedNs.toDouble() / durationNs).toFloat().coerceIn(0f, 1f)
            fractionState.floatValue = (targetFraction - startFraction) * progress + startFraction
            if (progress >= 1f) {
                fractionState.floatValue = targetFraction
                break
            }
            // If the scope is no longer active, the target is written before leaving, so the shown
            // fraction is not left part way.
            if (!scope.isActive) {
                fractionState.floatValue = targetFraction
                break
            }
            lastFrameTimeInnerNanos = withFrameNanos { it }
        }
    }
}

/*
 * Measures the time between consecutive Choreographer frame timestamps and records a diagnostic
 * event when a gap reaches the threshold. Once started, the callback posts itself again every
 * frame until stop removes it. Both start and stop reset the previous timestamp, so the first
 * frame only sets a baseline.
 */
package unnamed

import android.os.SystemClock
import android.view.Choreographer

/**
 * Detects long UI thread stalls by sampling Choreographer frame callbacks.
 */
class FrameStallMonitor(
    private val stallThresholdMs: Long = 100L
) {
    private var running = false
    private var lastFrameNanos = 0L

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // A frame already dispatched after stop returns here without posting itself again.
            if (!running) return
            if (lastFrameNanos > 0L) {
                // Integer division truncates: frames 120,400,000 ns apart give 120 ms, which meets
                // the default 100 ms threshold.
                val gapMs = (frameTimeNanos - lastFrameNanos) / 1_000_000L
                if (gapMs >= stallThresholdMs) {
                    DiagnosticRecorder.record(
                        "frame_stall",
                        "main_thread_frame_gap",
                        mapOf("gapMs" to gapMs.toString()),
                        SystemClock.elapsedRealtime()
                    )
                }
            }
            lastFrameNanos = frameTimeNanos
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    fun start() {
        if (running) return
        running = true
        lastFrameNanos = 0L
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun stop() {
        if (!running) return
        running = false
        lastFrameNanos = 0L
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }
}

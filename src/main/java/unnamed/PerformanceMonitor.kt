package unnamed

/** Records performance figures into [Metrics.Recorder], whose snapshot the diagnostics report reads. */
object PerformanceMonitor {
    /** Adds one sample of [name] in ms: min, last, max, running average and sample count. */
    fun recordTiming(name: String, durationMs: Long) {
        val ms = durationMs.toDouble()
        Metrics.Recorder.timings.compute(name) { _, t ->
            if (t == null) Metrics.Timing(ms, ms, ms, ms, 1)
            else Metrics.Timing(
                minOf(t.minMs, ms), ms, maxOf(t.maxMs, ms),
                (t.avgMs * t.sampleCount + ms) / (t.sampleCount + 1), t.sampleCount + 1
            )
        }
    }

    /** Keeps the largest decoded artwork width and height seen. */
    fun recordBitmapSize(width: Int, height: Int) {
        Metrics.Recorder.gauges.merge("decoded_artwork_width", width.toLong()) { a, b -> maxOf(a, b) }
        Metrics.Recorder.gauges.merge("decoded_artwork_height", height.toLong()) { a, b -> maxOf(a, b) }
    }
}

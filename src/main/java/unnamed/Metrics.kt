package unnamed

/** The app's performance figures for the report: counters, gauges, timings, offload events, controllers. */
object Metrics {
    data class Timing(val minMs: Double, val lastMs: Double, val maxMs: Double, val avgMs: Double, val sampleCount: Long)

    data class OffloadEvent(val elapsedRealtimeMs: Long, val reason: String)

    data class Track(val packageName: String, val isAndroidAuto: Boolean, val isWear: Boolean, val isConnected: Boolean)

    data class Snapshot(
        val counters: Map<String, Long>,
        val gauges: Map<String, Long>,
        val timings: Map<String, Timing>,
        val events: List<OffloadEvent>,
        val flagsEnabled: Boolean,
        val tracks: List<Track>,
    )

    object Recorder {
        /** The gauges and timings [PerformanceMonitor] records; the other sections stay empty. */
        internal val gauges = java.util.concurrent.ConcurrentHashMap<String, Long>()
        internal val timings = java.util.concurrent.ConcurrentHashMap<String, Timing>()

        fun snapshot(): Snapshot = Snapshot(emptyMap(), HashMap(gauges), HashMap(timings), emptyList(), false, emptyList())
    }
}

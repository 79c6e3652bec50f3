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
        /** Nothing in the app records figures yet, so every section of the snapshot is empty. */
        fun snapshot(): Snapshot = Snapshot(emptyMap(), emptyMap(), emptyMap(), emptyList(), false, emptyList())
    }
}

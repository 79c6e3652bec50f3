package unnamed

/**
 * One recomposition of a composable as the reporter reads it: its parameters and states, the tag and
 * filter it was logged under, and how long the report took (timed from beginReport to endReport).
 */
class ComposableMetrics(
    val tag: String,
    val filter: String,
    val parameters: List<ParameterChange>,
    val states: List<StateSnapshot>,
) {
    var durationNanos: Long = 0L
        private set
    private var startNanos: Long = -1L

    val unstableParameters: List<String> get() = parameters.filter { !it.stable }.map { it.name }

    fun beginReport() {
        startNanos = System.nanoTime()
    }

    fun endReport() {
        if (startNanos >= 0) durationNanos = System.nanoTime() - startNanos
    }

    /** Ends the timing, so a later endReport without a beginReport keeps the measured duration. */
    fun reset() {
        startNanos = -1L
    }
}

/** A state a composable read, with its value before and after the recomposition. */
data class StateSnapshot(
    val name: String,
    val type: String,
    val oldValue: Any?,
    val newValue: Any?,
    val isChanged: Boolean,
    val origin: String?,
)

/** What runs when logging is switched on: logging then counts as initialized. */
object LoggingHooks {
    fun onLoggingEnabled() {
        Logging.initialize()
    }
}

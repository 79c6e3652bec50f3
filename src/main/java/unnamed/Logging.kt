package unnamed

object Logging {

    /**
     * Volatile fields make writes from one thread visible to readers on others without locking.
     */
    @Volatile
    private var logger: ReportListener = RecompositionReporter()

    @Volatile
    private var logAllRecompositions: Boolean = true

    @Volatile
    private var initialized: Boolean = false

    /**
     * Marks logging as initialized.
     */
    fun initialize() {
        // Only ever goes from false to true, so two racing calls end in the same state.
        if (!initialized) {
            initialized = true
        }
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Log the provided event if logging is enabled. Otherwise, this does nothing.
     *
     * @param event The [ComposableMetrics] to log.
     */
    fun logEvent(event: ComposableMetrics) {
        // Disabling only skips reporting; the current logger stays in place.
        if (logAllRecompositions) {
            logger.report(event)
        }
    }

    /**
     * Set whether events should be sent to the [logger].
     *
     * @param enabled `true` if logs should be sent to the [logger]. `false` will suppress any
     *   logging without replacing the [logger].
     */
    fun setLoggingEnabled(enabled: Boolean) {
        logAllRecompositions = enabled
        // The hook runs on every call with true, even if logging was already enabled.
        if (enabled) {
            LoggingHooks.onLoggingEnabled()
        }
    }

    fun isLoggingEnabled(): Boolean {
        return logAllRecompositions
    }

    /**
     * Set the custom [ReportListener] to receive and handle logged events.
     *
     * @param customLogger An implementation of the [ReportListener] to handle logged events.
     */
    fun setLogger(customLogger: ReportListener) {
        logger = customLogger
    }

    fun currentLogger(): ReportListener {
        return logger
    }
}

package unnamed

/** An EventBus event by number; the home and settings tabs read the number as type or code (3: refresh the feed ad). */
data class MessageEvent(val type: Int) {
    val code: Int get() = type
}

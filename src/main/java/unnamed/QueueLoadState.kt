package unnamed

/** One Cast request in flight: [timedOut] is set once it has finished (result or timeout), so the other side is ignored. */
class QueueLoadState {
    @Volatile
    var timedOut = false
}

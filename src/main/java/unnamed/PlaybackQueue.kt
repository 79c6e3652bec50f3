package unnamed

/** The media ids waiting to be played after the current item; PlayerViewModel drops them when the current item changes or playback ends. */
class PlaybackQueue {
    private val pending = ArrayDeque<String>()

    fun clear() = pending.clear()
}

package unnamed

/** The play in progress, as PlayerViewModel reports it: recorded once per item until it finishes (the service keeps the listening stats). */
class HistoryRecorder {
    var currentPlay: String? = null
        private set

    fun recordPlay(mediaId: String?) {
        if (mediaId != null) currentPlay = mediaId
    }

    fun finishPlay() {
        currentPlay = null
    }
}

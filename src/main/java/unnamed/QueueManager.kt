package unnamed

import androidx.media3.common.MediaItem

/**
 * A queue kept apart from the controller's timeline, which PlayerViewModel then reads instead of it.
 * The player screens queue on the controller itself, so none is set here and its timeline is the queue.
 */
class QueueManager {
    private var items: List<MediaItem>? = null
    private var index = -1
    private var updatingTimeline = false

    fun isManagingQueue(): Boolean = items != null

    fun queueItems(): List<MediaItem> = items.orEmpty()

    fun currentIndex(): Int = index

    /** True while the kept queue is being written to the timeline; its timeline events then wait for [onTimelineUpdated]. */
    fun isUpdatingTimeline(): Boolean = updatingTimeline

    fun onTimelineUpdated() {
        updatingTimeline = false
    }
}

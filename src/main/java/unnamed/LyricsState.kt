package unnamed

import com.galtaria.mfbyy.data.model.ContentType2

/**
 * The lyrics view's state, held by PlayerViewModel2: the player and queue it shows, its search
 * filter, whether lyrics are on, and the four lyrics settings (karaoke, auto-scroll, pip, style).
 */
data class LyricsState(
    val playerState: PlayerState = PlayerState(),
    val queueState: PlayerState = PlayerState(),
    val searchFilter: ContentType2 = ContentType2.ALL,
    val lyricsEnabled: Boolean = true,
    val karaokeEnabled: Boolean = false,
    val autoScrollEnabled: Boolean = false,
    val pipEnabled: String = "",
    val backgroundStyle: String = ""
)

/** The last lyrics-enabled setting seen; only a change hands the lyrics state its transform. */
class LyricsEnabledState {
    var value: Boolean? = null
        private set

    fun update(enabled: Boolean, apply: ((LyricsState) -> LyricsState) -> Unit) {
        if (value == enabled) return
        value = enabled
        apply { it.copy(lyricsEnabled = enabled) }
    }
}

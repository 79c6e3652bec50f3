/*
 * Copies each settings snapshot into the lyrics state, overwriting the karaoke, auto-scroll,
 * picture-in-picture and background-style fields.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LyricsSettingsEmitter(
    private val repository: PlayerViewModel2
) : FlowCollector<SettingsSnapshot> {

    override suspend fun emit(value: SettingsSnapshot) {
        // `update` retries the copy if the state changes concurrently, so other fields are not
        // lost.
        repository.lyricsState.update {
            it.copy(
                karaokeEnabled = value.karaoke,
                autoScrollEnabled = value.autoScroll,
                pipEnabled = value.pip,
                backgroundStyle = value.style
            )
        }
    }
}

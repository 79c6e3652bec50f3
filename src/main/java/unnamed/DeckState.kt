/*
 * Immutable snapshot of one deck; by default it is empty, stopped, at full volume and normal
 * speed.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

data class DeckState(
    val song: Song? = null,
    val isPlaying: Boolean = false,
    val progress: Float = 0f,
    val volume: Float = 1f,
    val speed: Float = 1f,
    val stemWaveforms: Map<*, *> = emptyMap<Any, Any>()
)

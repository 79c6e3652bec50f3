package unnamed

import kotlinx.coroutines.flow.Flow

/** The theme settings the player's colours follow: colour source, palette style and its intensity. */
interface SongRepository4 {
    /** "album_art" while the colours follow the playing song's artwork. */
    val sourceFlow: Flow<String>

    fun paletteFlow(): Flow<PaletteStyle>

    fun intensityFlow(): Flow<Int>
}

package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

/** Maps each emitted list of songs with [AlbumMapper.toDomain] before passing it on. */
class MagicSongListMappingCollector<T>(
    private val upstream: Emitter<List<T>>
) : Emitter<List<MagicResultResponse.MagicSong>> {
    override suspend fun emit(value: List<MagicResultResponse.MagicSong>) {
        // Keeps song order; an empty list is still emitted, as an empty list.
        val mapped = value.map { AlbumMapper.toDomain(it) as T }
        upstream.emit(mapped)
    }
}

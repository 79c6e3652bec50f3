package unnamed

import kotlin.collections.Grouping as F133p4um8

/**
 * Exposes the wrapped songs, each keyed by its albumId.
 */
class AlbumIdMappable(
    private val iterable: Iterable<SongEntity>
) : F133p4um8<SongEntity, Long> {
    override fun sourceIterator(): Iterator<SongEntity> = iterable.iterator()

    override fun keyOf(item: SongEntity): Long = item.albumId
}

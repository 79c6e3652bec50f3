/*
 * Groups song entities by their albumId so Kotlin's Grouping operations can run over any song
 * iterable.
 */
package unnamed

import kotlin.collections.Grouping

class AlbumIdMappable(
    private val iterable: Iterable<SongEntity>
) : Grouping<SongEntity, Long> {
    override fun sourceIterator(): Iterator<SongEntity> = iterable.iterator()

    override fun keyOf(item: SongEntity): Long = item.albumId
}

package unnamed

import kotlin.collections.Grouping as MappableIterable

// Exposes the elements of [iterable], each keyed by its album id.
class IterableSongAdapter(private val iterable: Iterable<*>) : MappableIterable<Any?, Any?> {
    override fun sourceIterator(): Iterator<*> = iterable.iterator()
    /**
     * Every element must be a SongEntity; anything else, including null, throws.
     */
    override fun keyOf(original: Any?): Any? = (original as SongEntity).albumId
}

package unnamed

// Exposes the elements of [iterable], each keyed by its album id.
class IterableSongAdapter(private val iterable: Iterable<*>) : MappableIterable {
    override fun iterator(): Iterator<*> = iterable.iterator()
    /**
     * Every element must be a SongEntity; anything else, including null, throws.
     */
    override fun map(original: Any?): Any? = (original as SongEntity).albumId
}

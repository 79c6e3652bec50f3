package unnamed

/** A playlist as the library lists it: its name, its songs' ids and when it last changed. */
data class SongItem(
    val id: String,
    val name: String,
    val songIds: List<String> = emptyList(),
    val lastModified: Long = 0L
)

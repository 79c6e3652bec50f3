package unnamed

/** Splits a server's artist string ("A / B; C") into the artists' names. */
object ArtistSplitter {
    private val DELIMITERS = listOf("/", ";", ",", "&")

    fun split(artistStr: String): List<String> = FeaturedArtistSplitter.splitArtists(artistStr, DELIMITERS, emptyList())
}
